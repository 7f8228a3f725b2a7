/*
 * Holds one product parsed from JSON by Gson and lets it pass through an Android Parcel. Only the
 * id goes into the parcel, so CREATOR builds a Product whose other fields keep their declared
 * defaults: null, 0 or an empty tags list.
 */
package com.cydalin.android.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Product(@SerializedName("_id") val id: String) : Parcelable {

    @SerializedName("brand")
    var brand: Brand? = null
        private set

    @SerializedName("categories")
    var categories: List<Category>? = null
        private set

    @SerializedName("converted_currency")
    var convertedCurrency: Currency? = null
        private set

    @SerializedName("converted_price")
    var convertedPrice: String? = null
        private set

    @SerializedName("country")
    var country: CountryProduct? = null
        private set

    @SerializedName("cta")
    var cta: String? = null
        private set

    @SerializedName("currency")
    var currency: String? = null
        private set

    @SerializedName("description")
    var description: String? = null
        private set

    @SerializedName("diamonds")
    var diamonds: Int = 0
        private set

    @SerializedName("f_coins")
    var fCoins: Int = 0
        private set

    @SerializedName("image")
    var image: String? = null
        private set

    @SerializedName("images")
    var images: Array<String>? = null
        private set

    /**
     * inStock keeps a public setter, while the fields from brand to productName have private
     * setters, so outside code can only read those.
     */
    @SerializedName("in_stock")
    var inStock: Int = 0
    @SerializedName("link") var link: String? = null
        private set
    @SerializedName("price") var price: String? = null
        private set
    @SerializedName("product_name") var productName: String? = null
        private set

    /**
     * tags has no setter and starts as an empty list rather than null.
     */
    @SerializedName("tags")
    val tags: List<String>? = emptyList()

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes only id and ignores flags; createFromParcel reads back just this one string.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Product> = object : Parcelable.Creator<Product> {
            override fun createFromParcel(parcel: Parcel): Product {
                // The !! throws if the id read back is null.
                return Product(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Product?> {
                return arrayOfNulls(size)
            }
        }
    }
}
