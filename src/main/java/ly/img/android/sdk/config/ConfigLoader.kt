/*
 * Turns a nested map of plain values into a Configuration object by reflection. readFrom takes the
 * prebuilt ObjectReader for Configuration, which creates an instance and hands each map entry to a
 * setter chosen by its key. Setters convert numbers with precision and range checks, and strings
 * by their string form. Other types go through convertValue, which handles arrays, enums and
 * nested maps by recursing into the reader for the target type. All readers share readerCache,
 * which is filled for the listed classes when the object initializes and extended for other types
 * on first use.
 */
package ly.img.android.sdk.config

import android.net.Uri
import android.util.Log
import ly.img.android.AppContextHolder
import ly.img.android.pesdk.backend.decoder.Decoder
import ly.img.android.serializer._3.type.NumberRange
import java.util.Locale
import kotlin.math.abs

@Suppress("UNUSED")
object ConfigLoader {
    fun parseUri(value: String): Uri {
        return if (!value.contains("://")) {
            val context = AppContextHolder.getAppContext()
            val resources = context.resources
            var id = resources.getIdentifier(value, "drawable", context.packageName)
            // getIdentifier returns 0 when nothing matches, so 0 marks a miss here.
            if (id == 0) {
                id = resources.getIdentifier(value, "raw", context.packageName)
            }
            if (id == 0) {
                id = resources.getIdentifier(value, null, context.packageName)
            }

            if (id != 0) Decoder.resourceToUri(resources, id)
            else Uri.parse(value)
        } else {
            Uri.parse(value)
        }
    }

    /**
     * Each class listed here gets a reader built eagerly into readerCache. Other classes get a
     * reader only when convertValue first meets them.
     */
    private val supportedClasses = arrayListOf(
        Adjustment::class,
        AdjustmentTool::class,
        AssetURI::class,
        BlendMode::class,
        Brush::class,
        BrushAction::class,
        BrushCanvasAction::class,
        CanvasAction::class,
        Color::class,
        ColorPalette::class,
        Configuration::class,
        CropRatio::class,
        Custom::class,
        DuoToneFilter::class,
        ExistingFilterCategory::class,
        FilterItem::class,
        ExistingItem::class,
        ExistingStickerCategory::class,
        ExistingStickerCategoryItem::class,
        ExistingTheme::class,
        Export::class,
        Filter::class,
        FilterCategory::class,
        FilterCategoryClass::class,
        FilterClass::class,
        Focus::class,
        FocusTool::class,
        Font::class,
        FontElement::class,
        ForceTrimMode::class,
        Frame::class,
        FrameAction::class,
        FrameClass::class,
        FrameImageGroup::class,
        FrameItem::class,
        FrameLayoutMode::class,
        FrameTileMode::class,
        StickerCategoryProvider::class,
        Image::class,
        ImageExportType::class,
        ImageFormat::class,
        ImageGroups::class,
        MainCanvasAction::class,
        NamedItem::class,
        Overlay::class,
        OverlayClass::class,
        OverlayItem::class,
        Position::class,
        Rotation::class,
        Serialization::class,
        SerializationExportType::class,
        Snapping::class,
        Sticker::class,
        StickerAction::class,
        StickerCanvasAction::class,
        StickerCategoryClass::class,
        StickerClass::class,
        Text::class,
        TextAction::class,
        Textdesign::class,
        TextdesignCanvasAction::class,
        Theme::class,
        TintMode::class,
        Tool::class,
        Transform::class,
        TrimClass::class,
        UniqueItem::class,
        URI::class,
        Video::class,
        VideoCodec::class,
        VideoFormat::class,
        CompositionClass::class,
        VideoClip::class,
        WatermarkClass::class,
        WatermarkAlignment::class
    )

    private val objectMapper = ObjectMapper()

    /**
     * This is a mutable LinkedHashMap so that convertValue can add readers later. Object
     * properties initialize in textual order, so objectMapper must be declared above this line.
     */
    private val readerCache = supportedClasses.associateTo(LinkedHashMap<Class<*>, ObjectReader<*>>()) {
        it.java to objectMapper.reader(it.java)
    }

    /**
     * The non-null assertion holds because Configuration is in supportedClasses. Each call returns
     * a freshly constructed Configuration.
     */
    fun readFrom(map: Map<String, Any>): Configuration {
        @Suppress("UNCHECKED_CAST")
        return readerCache[Configuration::class.java]!!.readObjectMap(map) as Configuration
    }

    @Suppress("UNUSED")
    class ObjectMapper {

        /**
         * Creates a new instance of ObjectReader for the given class.
         *
         * @param targetClass the target class given by a java .class instance
         */
        fun <T : Any> reader(targetClass: Class<T>): ObjectReader<T> {
            return ObjectReader(targetClass)
        }
    }

    /**
     * Builds, once per target class, a map from property name to a lambda that converts a raw
     * value and then calls the matching method or writes the matching field.
     */
    class ObjectReader<T : Any>(private val targetClass: Class<T>) {

        /**
         * This initializer runs before the setters initializer, which may then set the flag to
         * true when it finds a parseRaw method.
         */
        private var hasRawParser: Boolean = false
        private val setters: Map<String, (T, Any?) -> Unit> = let {
            LinkedHashMap<String, T.(Any?) -> Unit>()
                .apply {
                    //Collect all methods which start with set (or are parseRaw) and take exactly one parameter
                    for (method in targetClass.methods) {
                        var name = method.name
                        if (name == "parseRaw") {
                            hasRawParser = true
                        }
                        val isSetter = name.startsWith("set")
                        // Only one-parameter methods are kept. A setter method named setColor
                        // becomes the key "color", while parseRaw keeps its own name as its key.
                        if ((isSetter || name == "parseRaw") && method.parameterTypes.size == 1) {
                            if (isSetter) {
                                name = name.substring(3).replaceFirstChar { it.lowercase(Locale.ENGLISH) }
                            }
                            val type = method.parameterTypes[0]
                            @Suppress("UNCHECKED_CAST")
                            val accessorName = name
                            when {
                                // Boolean is primitive, so it also takes this branch;
                                // convertPrimitive handles it separately.
                                type.isPrimitive || Number::class.java.isAssignableFrom(type) -> this[name] = just@{ value ->
                                    valueInfo = "Value $accessorName in $targetClass"
                                    //value could be null. But just for primitive fields, it isn't nullable, so skip their
                                    if (value == null)
                                        // Returning here means a primitive parameter is never
                                        // passed null, and the property keeps its current value.
                                        return@just
                                    // When the method has a NumberRange annotation, its from and
                                    // to bounds are checked in convertPrimitive.
                                    val range = method.getAnnotation(NumberRange::class.java)
                                    if (range != null) {
                                        method.invoke(this, convertPrimitive(value, type, range.from, range.to))
                                    } else {
                                        method.invoke(this, convertPrimitive(value, type))
                                    }
                                }
                                // Any value, including numbers, is passed as its string form; null stays null.
                                String::class.java.isAssignableFrom(type) -> this[name] = toString@{
                                    valueInfo = "Value $accessorName in $targetClass"
                                    method.invoke(this, it?.let { value -> "$value" })
                                }
                                else -> this[name] = other@{
                                    // valueInfo is updated before converting so that any error
                                    // raised during the conversion names this property.
                                    valueInfo = "Value $accessorName in $targetClass"
                                    // convertValue may recurse into another ObjectReader for
                                    // nested objects.
                                    method.invoke(this, convertValue(it, type))
                                }
                            }
                        }
                    }

                    //Add a directly accessed public field which are findable but have no setter method
                    for (field in targetClass.fields) {
                        // Public fields, including inherited ones, are added only if no setter
                        // already claimed the name. The value is assigned without any conversion.
                        val name = field.name
                        if (name !in this.keys)
                            this[name] = { value -> field.set(this, value) }
                    }
                }
        }

        /**
         * Holds the property most recently set through this reader and is used only in error
         * messages.
         */
        private var valueInfo = "Unknown"

        /**
         * The conversion is chosen by the lowercased simple name, so both int and Integer are
         * handled ("integer"). For example, 3.0 read into an int gives 3 and passes, while 2.5
         * gives 2, loses 0.5 > 0.0001, and throws IllegalArgumentException.
         */
        private fun convertPrimitive(value: Any, type: Class<*>, from: Double = -Double.MAX_VALUE, to: Double = Double.MAX_VALUE): Any {
            val typeName = type.simpleName.lowercase(Locale.ENGLISH)
            if (typeName == "boolean") {
                // A non-Boolean value here fails the cast with a ClassCastException.
                return value as Boolean
            }
            if (value is Number) {
                val converted = value.run {
                    when (typeName) {
                        "double" -> toDouble()
                        "int" -> toInt()
                        "byte" -> toByte()
                        "char" -> toInt().toChar()
                        "long" -> toLong()
                        "float" -> toFloat()
                        "short" -> toShort()
                        "integer" -> toInt()
                        else -> throw IllegalArgumentException("$valueInfo " +
                                "has a not supported Type $typeName")
                    }
                } as Number
                require(abs(value.toDouble() - converted.toDouble()) <= 0.0001) {
                    "$valueInfo has a Number " +
                            "converting of \"$value\" to $typeName " +
                            "with to high lost of precision, lost \"${abs(value.toDouble() - converted.toDouble())}\""
                }
                // The range is checked on the original value, not on the converted one. The
                // default bounds span every finite double.
                require(value.toDouble() in from..to) {
                    "$valueInfo = \"$value\" " +
                            "is out of range \"$from\" - \"$to\""
                }
                return converted
            }
            // A Boolean gets its own message; any other non-number falls through to the generic
            // IllegalArgumentException.
            require(value !is Boolean) { "Boolean given, but Number required" }
            throw IllegalArgumentException("Value is not a NumberType")
        }

        // Looks up an enum constant by name on a class that is only known at runtime
        @Suppress("UNCHECKED_CAST")
        private fun <E : Enum<E>> enumConstantOf(type: Class<*>, name: String): Any =
                java.lang.Enum.valueOf(type as Class<E>, name)

        /**
         * Null passes through unchanged. Branch order matters: arrays and enums come first, then
         * values already of the right type are returned as is, and only then is a reader looked
         * up.
         */
        private fun convertValue(value: Any?, type: Class<*>): Any? {
            value ?: return null
            var result: Any? = null
            when {
                // componentType is non-null for any array class.
                type.isArray && type.componentType!!.isPrimitive ->
                    result = convertNativeArray(value, type)
                type.isArray ->
                    result = convertArray(value, type)
                // A static forValue(String) method is tried first. On any failure, the value is
                // uppercased and '-' and '/' become '_', so "top-left" is looked up as the
                // constant TOP_LEFT. Enum.valueOf throws if no such constant exists.
                type.isEnum -> result = try {
                    (type.getDeclaredMethod("forValue", String::class.java).invoke(null, value.toString()))
                } catch (e: Exception) {
                    e.printStackTrace()
                    enumConstantOf<Nothing>(type,
                            value.toString()
                                .uppercase(Locale.ENGLISH)
                                .replace("-", "_")
                                .replace("/", "_"))
                }
                type.isAssignableFrom(value.javaClass) -> return value
                else -> when {
                    // For numbers, only a reader already in the cache is used. For anything else,
                    // a missing reader is created and cached.
                    value.javaClass.isPrimitive || value is Number -> readerCache[type]
                    else -> readerCache[type] ?: objectMapper.reader(type).also { readerCache[type] = it }
                }?.let {
                    // A class with parseRaw is given the whole value, a map too. Any other map is
                    // read as a nested object of the target type; else it is logged and null is
                    // returned.
                    if (it.hasRawParser) {
                        return it.readRaw(value)
                    } else if (value is Map<*, *>) {
                        @Suppress("UNCHECKED_CAST")
                        return it.readObjectMap(value as Map<String, Any>)
                    } else {
                        // The let block returns Unit here, so the run block below is skipped and
                        // null is returned.
                        Log.e("ImglyConfigLoader", "$valueInfo = $value " +
                                "not convertible to $type, mapper not match.")
                    }
                } ?: run {
                    // No reader was found. A number is then converted as a primitive, which throws
                    // unless the type name is one convertPrimitive knows.
                    if (value.javaClass.isPrimitive || value is Number) {
                        return convertPrimitive(value, type)
                    } else {
                        Log.e("ImglyConfigLoader", "$valueInfo = $value " +
                                "not convertible to $type, mapper not found.")
                    }
                }
            }
            // result is assigned only by the array and enum branches; every other path either
            // returns early or leaves it null.
            return result
        }

        /**
         * The value must be an ArrayList and its elements must be non-null. Each element is
         * converted recursively into a typed array of the component class.
         */
        private fun convertArray(value: Any, type: Class<*>): Array<Any?> {
            value as ArrayList<*>
            val componentType = type.componentType ?: throw RuntimeException(
                    "Configuration try to read Array without componentType " +
                            "$value")
            @Suppress("UNCHECKED_CAST")
            return (java.lang.reflect.Array.newInstance(componentType, value.size) as Array<Any?>)
                    .apply {
                        value.forEachIndexed { i, it -> this[i] = convertValue(it!!, componentType) }
                    }
        }

        /**
         * The array type is selected by the component type's name. Unlike convertPrimitive, there
         * is no precision or range check, so 2.7 read into an int array becomes 2.
         */
        private fun convertNativeArray(value: Any, type: Class<*>): Any {
            value as ArrayList<*>
            val componentType = type.componentType ?: throw RuntimeException(
                    "$valueInfo try to read Array without componentType $value")
            val size = value.size
            return when (componentType.name) {
                "boolean" -> BooleanArray(size) { value[it] as Boolean }
                "byte" -> ByteArray(size) { (value[it] as Number).toByte() }
                "short" -> ShortArray(size) { (value[it] as Number).toShort() }
                "char" -> CharArray(size) { (value[it] as Number).toInt().toChar() }
                "int" -> IntArray(size) { (value[it] as Number).toInt() }
                "long" -> LongArray(size) { (value[it] as Number).toLong() }
                "float" -> FloatArray(size) { (value[it] as Number).toFloat() }
                "double" -> DoubleArray(size) { (value[it] as Number).toDouble() }
                else -> throw RuntimeException(
                        "$valueInfo can't convert native array of type: $type from value: $value")
            }
        }

        /**
         * newInstance needs an accessible no-argument constructor. Entries are applied in the
         * map's iteration order.
         */
        fun readObjectMap(hashMap: Map<String, Any>): T {
            return targetClass.newInstance().apply {
                for ((key, value) in hashMap) {
                    setValue(this, key, value)
                }
            }
        }


        /**
         * Any exception during construction or inside parseRaw is logged, and null is returned
         * instead of propagating.
         */
        fun readRaw(value: Any?): Any? {
            value ?: return null

            return try {
                targetClass.newInstance().apply {
                    setters["parseRaw"]!!(this, value)
                }

            } catch (e: Exception) {
                Log.i("Tag", "${e.message} ${e.stackTrace}")
                null
            }
        }

        /**
         * With a parseRaw method, every entry goes to parseRaw whatever its key. Otherwise unknown
         * keys are only logged, not thrown.
         */
        fun setValue(obj: T, id: String, value: Any?) {
            if (hasRawParser) {
                setters["parseRaw"]!!(obj, value)
            } else {
                // invoke returns Unit, which is non-null, so the log is written only when no
                // setter exists for the id.
                setters[id]?.invoke(obj, value) ?: Log.e("ImglyConfigLoader", "Configuration contains unsupported value $id in $obj")
            }
        }
    }
}
