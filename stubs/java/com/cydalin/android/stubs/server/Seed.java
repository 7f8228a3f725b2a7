// Stands in for the app's backend: the small seed it starts with (brands and their accounts, campaigns, categories,
// songs, redeem items, currencies, countries, levels, the iTunes catalogue, the current app version).
package com.cydalin.android.stubs.server;

import java.util.Arrays;

final class Seed {
    /** Password of the seeded accounts (a demo user and one account per brand). */
    static final String PASSWORD = "secret123";

    private Seed() {
    }

    static void fill(Store s) {
        long t = System.currentTimeMillis();
        for (String[] l : new String[][] {{"Rookie", "0", "99"}, {"Fan", "100", "499"}, {"Star", "500", "1999"}, {"Legend", "2000", "1000000"}})
            s.levels.add(l);
        s.currencies.put("USD", new String[] {"US Dollar", "$", "1"});
        s.currencies.put("EUR", new String[] {"Euro", "€", "0.9"});
        s.currencies.put("IDR", new String[] {"Indonesian Rupiah", "Rp", "15500"});
        named(s.countries, "US", "United States", null);
        named(s.countries, "DE", "Germany", null);
        named(s.countries, "ID", "Indonesia", null);
        named(s.countries, "GB", "United Kingdom", null);
        named(s.languages, "en", "English", null);
        named(s.languages, "de", "Deutsch", null);
        named(s.languages, "id", "Bahasa Indonesia", null);
        named(s.categories, "cat-dance", "Dance", "static/categories/dance.png");
        named(s.categories, "cat-comedy", "Comedy", "static/categories/comedy.png");
        named(s.categories, "cat-sport", "Sport", "static/categories/sport.png");
        named(s.categories, "cat-food", "Food", "static/categories/food.png");
        named(s.productCategories, "pc-shoes", "Shoes", "static/categories/shoes.png");
        named(s.productCategories, "pc-drinks", "Drinks", "static/categories/drinks.png");
        named(s.productCategories, "pc-vouchers", "Vouchers", "static/categories/vouchers.png");
        named(s.genres, "g-pop", "Pop", null);
        named(s.genres, "g-rock", "Rock", null);
        named(s.genres, "g-edm", "EDM", null);
        song(s, "s-sunny", "Sunny Steps", "Ada Lane", t - 30 * Store.DAY, "g-pop");
        song(s, "s-ride", "Night Ride", "The Bolts", t - 20 * Store.DAY, "g-rock");
        song(s, "s-drop", "Bass Drop", "Kilo", t - 10 * Store.DAY, "g-edm", "g-pop");
        song(s, "s-quiet", "Quiet Morning", "Ada Lane", t - 5 * Store.DAY, "g-pop");
        brand(s, "b-stride", "Stride Shoes", "stride", "US", "Shoes for every step");
        brand(s, "b-fizz", "Fizz Cola", "fizz", "DE", "Bubbles since 1950");
        brand(s, "b-pixel", "Pixel Phones", "pixelphones", "ID", "Phones with cameras");
        campaign(s, "c_run", "b-stride", "Run the City", "runthecity", "approved", t - 5 * Store.DAY, t + 25 * Store.DAY, "video");
        s.campaigns.get("c_run").levels = Arrays.asList("Fan", "Star", "Legend");
        campaign(s, "c_fizzdance", "b-fizz", "Fizz Dance", "fizzdance", "approved", t + 10 * Store.DAY, t + 40 * Store.DAY, "video");
        campaign(s, "c_snap", "b-pixel", "Snap Summer", "snapsummer", "approved", t - 60 * Store.DAY, t - 30 * Store.DAY, "photo");
        campaign(s, "c_draft", "b-fizz", "Fizz Winter", "fizzwinter", "pending", t + 60 * Store.DAY, t + 90 * Store.DAY, "video");
        product(s, "p-sneaker", "b-stride", "Stride Runner", "89.00", "USD", null, 500, 3, true, "pc-shoes");
        product(s, "p-socks", "b-stride", "Stride Socks", "9.00", "USD", "US", 60, 20, true, "pc-shoes");
        product(s, "p-cola", "b-fizz", "Fizz Voucher 6-pack", "5.40", "EUR", "DE", 40, 50, false, "pc-drinks", "pc-vouchers");
        product(s, "p-case", "b-pixel", "Pixel Phone Case", "150000", "IDR", "ID", 120, 0, true, "pc-vouchers");
        s.products.get("p-case").link = null; // sold in stores only: no shop link
        Store.User demo = user(s, "u-demo", "Demo User", "demo@example.org", null);
        demo.username = "demo";
        String[][] tracks = {{"1001", "Sunny Steps", "Ada Lane", "Steps", "Pop", "1.29", "201000", "2019-05-03T07:00:00Z"},
                {"1002", "Night Ride", "The Bolts", "Highway", "Rock", "0.99", "244000", "2018-11-09T08:00:00Z"},
                {"1003", "Bass Drop", "Kilo", "Drops", "Dance", "1.29", "180000", "2020-02-14T08:00:00Z"},
                {"1004", "Quiet Morning", "Ada Lane", "Steps", "Pop", "0.99", "232000", "2019-05-03T07:00:00Z"}};
        s.itunes.addAll(Arrays.asList(tracks));
    }

    private static void named(java.util.Map<String, Store.Named> map, String id, String name, String extra) {
        Store.Named n = new Store.Named();
        n.id = id;
        n.name = name;
        n.extra = extra;
        map.put(id, n);
    }

    private static void song(Store s, String id, String name, String composer, long created, String... genres) {
        Store.Song x = new Store.Song();
        x.id = id;
        x.name = name;
        x.composer = composer;
        x.created = created;
        x.genres = Arrays.asList(genres);
        s.songs.put(id, x);
    }

    private static Store.User user(Store s, String id, String name, String email, String brandId) {
        Store.User u = new Store.User();
        u.id = id;
        u.name = name;
        u.email = email;
        u.passwordHash = Store.sha256(PASSWORD);
        u.verified = true;
        u.brandId = brandId;
        u.created = s.now();
        s.users.put(id, u);
        return u;
    }

    private static void brand(Store s, String id, String name, String tag, String country, String description) {
        Store.Brand b = new Store.Brand();
        b.id = id;
        b.name = name;
        b.tag = tag;
        b.hashtag = tag;
        b.country = country;
        b.description = description;
        b.url = "https://example.org/" + tag;
        b.ownerId = user(s, "u-" + id, name, tag + "@brands.example.org", id).id;
        s.brands.put(id, b);
    }

    private static void campaign(Store s, String id, String brand, String name, String hashtag, String status, long start, long end, String type) {
        Store.Campaign c = new Store.Campaign();
        c.id = id;
        c.brandId = brand;
        c.name = name;
        c.hashtag = hashtag;
        c.description = "Post a video with #" + hashtag;
        c.shortReward = "Win prizes";
        c.fullReward = "The three most liked videos win a prize from the brand";
        c.status = status;
        c.start = start;
        c.end = end;
        c.type = type;
        c.country = s.brands.get(brand).country;
        c.url = "https://example.org/campaigns/" + hashtag;
        c.levels = Arrays.asList("Rookie", "Fan", "Star", "Legend"); // the user levels that may join
        s.campaigns.put(id, c);
    }

    private static void product(Store s, String id, String brand, String name, String price, String currency, String country, int coins,
            int stock, boolean shipping, String... categories) {
        Store.Product p = new Store.Product();
        p.id = id;
        p.brandId = brand;
        p.name = name;
        p.description = name + " by " + s.brands.get(brand).name;
        p.price = price;
        p.currency = currency;
        p.country = country;
        p.coins = coins;
        p.stock = stock;
        p.shipping = shipping;
        p.categories = Arrays.asList(categories);
        p.tags = Arrays.asList(s.brands.get(brand).tag);
        p.link = "https://example.org/shop/" + id;
        p.cta = "Buy";
        p.created = s.now();
        s.products.put(id, p);
    }
}
