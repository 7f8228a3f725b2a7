/*
 * Maps product identifier strings to product constants, ignoring case and returning null when no
 * constant's identifier matches.
 */
package ly.img.android;

/**
 * Simple enum for product identifiers
 */
public enum Product {
    PESDK("pesdk"), VESDK("vesdk");

    public static Product fromIdentifier(String identifier){
        // Lowercasing lets "PESDK" match "pesdk"; a null input stays null, matches nothing and
        // yields null.
        identifier = identifier != null ? identifier.toLowerCase() : null;
        for(final Product p : values()){
            if(p.identifier.equals(identifier)){
                return p;
            }
        }
        return null;
    }

    String identifier;

    Product(String identifier){
        this.identifier = identifier;
    }
}
