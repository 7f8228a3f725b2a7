/*
 * Converts between nested maps of plain values (strings, numbers, booleans, lists and maps) and
 * objects by reflection, in both directions. Each class gets one ObjectReader, cached by
 * getReader, whose init scans the class's public get/set methods and public non-final fields once
 * and stores setter and getter lambdas keyed by property name. Reading runs readObjectMap, then
 * setValue, then a setter lambda, then readObject, which dispatches on the target type and asks
 * getReader for nested classes. Writing runs writeObject, whose getter lambdas recurse through
 * getReader on each value's runtime class. A fresh instance's values are recorded so that writing
 * can omit properties left at their defaults.
 */
package ly.img.android.serializer._3.type

import android.net.Uri
import android.util.Log
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.util.Locale
import ly.img.android.AppContextHolder
import ly.img.android.pesdk.backend.decoder.Decoder
import ly.img.android.pesdk.utils.DebugInfo
import ly.img.android.serializer._3._0._0.PESDKFile
import rh.y_2

object FileMapper {

    /**
     * Returns the cached reader for the exact class, building and storing it on first use.
     * Subclasses are keyed separately, so each gets its own scan.
     */
    fun <T> getReader(clazz: Class<T>): ObjectReader<T> {
        // The cast holds because this method is the only writer of the map and stores each reader
        // under the class it was built for.
        @Suppress("UNCHECKED_CAST")
        var objectReader = reader[clazz] as ObjectReader<T>?

        if (objectReader == null) {
            // Building a reader runs its reflection scan in init, which is why it is done at most
            // once per class.
            objectReader = mapper.reader(clazz)
            reader[clazz] = objectReader
        }

        return objectReader
    }

    private val mapper = ObjectMapper()
    private val reader = mutableMapOf<Class<*>, ObjectReader<*>>()

    /**
     * Converts a configuration value to a [Uri].
     * Values without a scheme are looked up as drawable, raw or other app resources first.
     *
     * @param value the configuration value
     * @return the resolved Uri
     */
    fun parseUri(value: String): Uri {
        // A value with no scheme, for example "my_sticker", is tried as a resource name in the app
        // package: first as a drawable, then as a raw resource, then with no default type.
        // getIdentifier returns 0 when nothing matches.
        return if ("://" !in value) {
            // maybe it's a resource
            with(AppContextHolder.getAppContext()) {
                var id = resources.getIdentifier(value, "drawable", packageName)

                if (id == 0) {
                    id = resources.getIdentifier(value, "raw", packageName)
                }

                if (id == 0) {
                    id = resources.getIdentifier(value, null, packageName)
                }

                if (id != 0) {
                    Decoder.resourceToUri(resources, id)
                } else {
                    // Not a resource, so the text is parsed unchanged, for example as a relative
                    // path.
                    Uri.parse(value)
                }
            }
        } else {
            Uri.parse(value)
        }
    }

    fun readFrom(map: Map<String, Any>): PESDKFile {
        // Reads the whole map through the top-level class's reader, so either its static
        // fromValue(Map) or its setters decide how each key is applied.
        return getReader(PESDKFile::class.java).readObjectMap(map)
    }

    fun writeFrom(obj: PESDKFile): Map<String, Any?> {
        @Suppress("UNCHECKED_CAST")
        return getReader(PESDKFile::class.java).writeObject(obj) as Map<String, Any?>
    }

    /**
     * A class resolver which read json data.
     * It expect to find primary setters and getters
     * It expect this functions
     * fun fromValue(jsonData:Map<String, Any>):SuperClass
     */
    class ObjectReader<T>(private val c: Class<T>) {
        /**
         * Property key to the value found on a freshly constructed instance. It is filled only for
         * properties without a Required annotation and is compared in writeObject to omit
         * unchanged values.
         */
        private val valueDefaultMap = mutableMapOf<String, Any?>()
        /**
         * Returns the property's value unconverted. It is used for the default comparison and by
         * writeRaw.
         */
        private val valueRawGetMap = mutableMapOf<String, (t: T) -> Any?>()
        /**
         * Returns the property in serializable form: the value itself, its string, or a nested map
         * or list.
         */
        private val valueGetMap = mutableMapOf<String, (t: T) -> Any?>()
        /**
         * Takes a raw map value, converts it to the property's type and assigns it on the
         * instance.
         */
        private val valueSetMap = mutableMapOf<String, (t: T, any: Any?) -> Unit>()
        /**
         * Each setter lambda updates this before converting, so conversion errors name the
         * property being read. Nested values are read by other readers, which keep their own copy.
         */
        private var currentParseValueForErrors: String = "Unknown"
        /**
         * True when the class has a public method named parseRaw. readObject then passes non-map
         * data to readRaw instead of treating it as a property map.
         */
        private var hasParser = false
        /**
         * True when the class has a public method named writeRaw. writeObject then serializes that
         * method's result instead of the properties.
         */
        private var hasWriter = false

        init {
            // Boxed numbers, primitives, arrays and enums are converted directly by readObject and
            // writeObject, so they need no property tables. For example, Integer lowercases to
            // "integer", which is in the list.
            if (c.simpleName.toLowerCase(Locale.ROOT) !in PRIMITIVE_NAMES) {
                if (!c.isArray && !c.isPrimitive && !c.isEnum) {
                    init()
                }
            }
        }

        /**
         * Converts a decoded number to the named primitive or boxed type, clamping it to [min,
         * max] first. For example, 300 with max 255 becomes 255.0, and for "int" that gives 255.
         * Booleans are only cast, and the text "null" counts as null.
         */
        private fun convertNumberTo(
            any: Any?,
            type: Class<*>,
            min: Double = -Double.MAX_VALUE,
            max: Double = Double.MAX_VALUE
        ): Any? {
            val typePrimitive = type.simpleName.toLowerCase(Locale.ROOT)

            if (typePrimitive == "boolean") {
                return any as Boolean
            }

            if (any == null || any.toString() == "null") {
                return null
            }

            // Numbers outside [min, max] are clamped to the nearest bound before conversion.
            val any: Any = when {
                any is Number && any.toDouble() < min -> min
                any is Number && any.toDouble() > max -> max
                else -> any
            }

            return when {
                any is Boolean -> throw IllegalArgumentException("Boolean given, but Number required")
                any !is Number -> throw IllegalArgumentException("$currentParseValueForErrors is not a NumberType it's $any")
                typePrimitive == "int" -> any.toInt()
                typePrimitive == "float" -> any.toFloat()
                typePrimitive == "double" -> any.toDouble()
                typePrimitive == "long" -> any.toLong()
                typePrimitive == "short" -> any.toShort()
                typePrimitive == "integer" -> any.toInt()
                typePrimitive == "byte" -> any.toByte()
                typePrimitive == "char" -> any.toChar()
                else -> throw IllegalArgumentException("$currentParseValueForErrors has a not supported Type $typePrimitive")
            }
        }

        /**
         * Finds a public parse, forValue or parseRaw method on the type. When several exist, the
         * one declared lowest in the class hierarchy wins. It returns null when there is none,
         * letting readObject use its other rules.
         */
        fun readParsableTypes(data: Any?, type: Class<*>): Any? {
            try {
                var parser: Method? = null
                type.methods.forEach { method ->
                    if (method.name in PARSE_METHODS) {
                        if (parser == null) {
                            parser = method
                        } else {
                            // The candidate replaces the current parser when the current parser's
                            // declaring class is a supertype of the candidate's. Given Base.parse
                            // and Sub.parse, Sub.parse is kept.
                            if (parser!!.declaringClass.isAssignableFrom(method.declaringClass)) {
                                parser = method
                            }
                        }
                    }
                }

                parser?.let { parse ->
                    val parseType = parse.parameterTypes[0]

                    // If the parameter type accepts the target type, the data is passed as is. If
                    // it takes a String, the data's text is passed, so a null becomes "null".
                    // Otherwise null is passed.
                    val value = when {
                        parseType.isAssignableFrom(type) -> data
                        String::class.java.isAssignableFrom(parseType) -> "$data"
                        else -> null
                    }

                    // static parsers return the result, instance parsers fill a new instance
                    return if (Modifier.isStatic(parse.modifiers)) {
                        parse.invoke(null, value)
                    } else {
                        // Instance parsers need a public no-argument constructor. Exceptions other
                        // than InvocationTargetException are not caught here and reach the caller.
                        type.newInstance().also { parse.invoke(it, value) }
                    }
                }
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            }

            return null
        }

        private fun readObject(data: Any?, type: Class<*>): Any? {
            // Rules are tried in order, and the first match wins. A parse method beats everything,
            // so it also handles null data, and a value already of the target type is kept
            // unchanged only after the array, List and enum checks.
            return readParsableTypes(data, type) ?: if (data == null) {
                null
            } else {
                when {
                    type.isArray && type.componentType.isPrimitive -> readPrimaryArray(data, type)
                    type.isArray -> readObjectArray(data, type)
                    List::class.java.isAssignableFrom(type) -> throw RuntimeException("List<> type is unsupported, use Array instead. readObject: $data, $type")
                    type.isEnum -> {
                        // Names are matched after upper-casing and replacing "-" and "/" with "_".
                        // For example, "top-left" finds TOP_LEFT. An unknown name throws instead
                        // of returning null.
                        val enumName = data.toString().toUpperCase(Locale.ROOT).replace("-", "_").replace("/", "_")

                        type.enumConstants.find { (it as Enum<*>).name == enumName }
                            ?: throw IllegalArgumentException("No enum constant ${type.canonicalName}.$enumName")
                    }
                    // A value already of the target type is reused unchanged, for example a String
                    // for a String field.
                    type.isAssignableFrom(data.javaClass) -> data

                    type.simpleName.toLowerCase(Locale.ROOT) in PRIMITIVE_NAMES -> {
                        // Reached for primitives and boxed numbers whose decoded value has another
                        // type, for example a Double for a float property.
                        convertNumberTo(data, type)
                    }
                    else -> {
                        // Any other class is read by its own cached reader. Classes with parseRaw
                        // accept raw data, and others need a map. Anything else is logged and
                        // becomes null.
                        val objectReader = getReader(type)

                        if (objectReader.hasParser) {
                            objectReader.readRaw(data)
                        } else {
                            if (data is Map<*, *>) {
                                @Suppress("UNCHECKED_CAST")
                                val map = data as Map<String, Any>
                                objectReader.readObjectMap(map)
                            } else {
                                Log.e("ExampleConfigLoader", "$currentParseValueForErrors = $data not convertible to $type, mapper not match.")
                                null
                            }
                        }
                    }
                }
            }
        }

        /**
         * Builds a typed array of the component type from a decoded ArrayList, reading each
         * element through readObject. Data of any other type fails the cast, and elements must not
         * be null.
         */
        private fun readObjectArray(data: Any?, type: Class<*>): Array<out Any?> {
            val arrayList = data as ArrayList<*>
            val componentType = type.componentType
                ?: throw RuntimeException("Configuration try to read Array without componentType $data")
            @Suppress("UNCHECKED_CAST")
            val array = java.lang.reflect.Array.newInstance(componentType, arrayList.size) as Array<Any?>

            arrayList.forEachIndexed { i, any ->
                currentParseValueForErrors = "A Array Value at index $i in $c of type $type"
                array[i] = readObject(any!!, componentType)
            }

            return array
        }

        /**
         * Fills a primitive array of the component's kind. Each element must be a Number, or a
         * Boolean for boolean arrays. For example, [1, 2.7] read as an int array becomes [1, 2],
         * because toInt truncates.
         */
        private fun readPrimaryArray(data: Any?, type: Class<*>): Any {
            val arrayList = data as ArrayList<*>
            val typePrimitive = type.componentType
                ?: throw RuntimeException("$currentParseValueForErrors try to read Array without componentType $data")

            return when (typePrimitive.name) {
                "int" -> {
                    IntArray(arrayList.size) { (arrayList[it] as Number).toInt() }
                }
                "float" -> {
                    FloatArray(arrayList.size) { (arrayList[it] as Number).toFloat() }
                }
                "double" -> {
                    DoubleArray(arrayList.size) { (arrayList[it] as Number).toDouble() }
                }
                "long" -> {
                    LongArray(arrayList.size) { (arrayList[it] as Number).toLong() }
                }
                "short" -> {
                    ShortArray(arrayList.size) { (arrayList[it] as Number).toShort() }
                }
                "byte" -> {
                    ByteArray(arrayList.size) { (arrayList[it] as Number).toByte() }
                }
                "char" -> {
                    CharArray(arrayList.size) { (arrayList[it] as Number).toChar() }
                }
                "boolean" -> {
                    BooleanArray(arrayList.size) { arrayList[it] as Boolean }
                }
                else -> throw RuntimeException("$currentParseValueForErrors can't convert native array of type: $type from value: $data")
            }
        }

        /**
         * Builds the setter and getter tables from public methods, then from public fields, then
         * prunes them and records defaults. The order matters because the field pass skips names
         * that already have accessors, and the defaults use the final raw getters.
         */
        fun init() {
            c.methods.forEach { method ->
                var fieldFromMethod = method.name

                if (fieldFromMethod == "parseRaw") {
                    hasParser = true
                }

                if (fieldFromMethod == "writeRaw") {
                    hasWriter = true
                }

                val isSET = fieldFromMethod.startsWith("set")
                val isGET = fieldFromMethod.startsWith("get")

                if (isSET || isGET) {
                    // An accessor name loses its three-letter prefix and is decapitalized. For
                    // example, setWidth and getWidth both give the key "width".
                    fieldFromMethod = fieldFromMethod.substring(3).decapitalize(Locale.ROOT)
                }

                when {
                    (isSET || fieldFromMethod == "parseRaw") && method.parameterTypes.size == 1 -> {
                        // Only one-parameter methods become setters. The parameter type picks the
                        // conversion: String, other object types read recursively, or primitive
                        // and boxed numbers.
                        val type = method.parameterTypes[0]

                        // Boxed numbers such as Integer fall through to the numeric branch below,
                        // not the recursive object branch.
                        if (!type.isPrimitive && type.simpleName.toLowerCase(Locale.ROOT) !in PRIMITIVE_NAMES) {

                            if (String::class.java.isAssignableFrom(type)) {
                                // Any input becomes its text; null stays null.
                                valueSetMap[fieldFromMethod] = { parent, any ->
                                    currentParseValueForErrors = "String value $fieldFromMethod in $c"
                                    method.invoke(parent, any?.toString())
                                }
                            } else {
                                // Nested values are read with readObject. A result that does not
                                // fit the parameter type is logged and skipped, so the property
                                // keeps its previous value.
                                valueSetMap[fieldFromMethod] = { parent, any ->
                                    currentParseValueForErrors = "Value $fieldFromMethod in $c of type $type"
                                    val value = readObject(any, type)

                                    if (value != null && !type.isAssignableFrom(value.javaClass)) {
                                        Log.e(
                                            "ExampleConfigLoader",
                                            "Converted value has type ${value.javaClass.name} but require incopatible type $type"
                                        )
                                    } else {
                                        method.invoke(parent, value)
                                    }
                                }
                            }
                        } else {
                            // A null input leaves the property unchanged. With NumberRange, the
                            // value is clamped to from..to and conversion errors propagate.
                            // Without it, conversion errors are printed and the set is skipped.
                            valueSetMap[fieldFromMethod] = { parent, any ->
                                currentParseValueForErrors = "Primitive value $fieldFromMethod in $c"
                                if (any != null) {

                                    val annotation: NumberRange? = method.getAnnotation(NumberRange::class.java)
                                    if (annotation != null) {
                                        method.invoke(parent, convertNumberTo(any, type, annotation.from, annotation.to))
                                    } else {
                                        try {
                                            method.invoke(parent, convertNumberTo(any, type))
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Zero-parameter getters get both a raw getter and a serializing getter.
                    // WriteAsString wins over the return type and writes toString(), and a null
                    // value stays null.
                    isGET || fieldFromMethod == "writeRaw" -> {
                        if (method.parameterTypes.isEmpty()) {
                            val type: Class<*> = method.returnType
                            val writeAs = method.getAnnotation(WriteAsString::class.java) != null

                            valueRawGetMap[fieldFromMethod] = { parent -> method.invoke(parent) }

                            when {
                                writeAs ->
                                    valueGetMap[fieldFromMethod] = { parent ->
                                        method.invoke(parent)?.toString()
                                    }
                                // Primitives and strings are written as returned. Any other return
                                // type, including boxed numbers, goes to the recursive branch.
                                type.isPrimitive || String::class.java.isAssignableFrom(type) ->
                                    valueGetMap[fieldFromMethod] = { parent ->
                                        method.invoke(parent)
                                    }
                                else -> {
                                    // Nested values are written by the reader for their runtime
                                    // class, so properties declared only on a subclass are
                                    // included too.
                                    valueGetMap[fieldFromMethod] = { parent ->
                                        method.invoke(parent)?.let {
                                            getReader(it.javaClass).writeObject(it)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Only accessor properties with both a getter and a setter are kept, so reading and
            // writing stay symmetric. For example getClass yields "class" with no setter and is
            // dropped. The key "writeRaw" is dropped here too; it survives only in
            // valueRawGetMap, which is not pruned. The "parseRaw" setter is kept for readRaw.
            val onlyGetFeatures = valueGetMap.filterKeys { !valueSetMap.containsKey(it) }
            val onlySetFeatures = valueSetMap.filterKeys { !valueGetMap.containsKey(it) }
            (onlyGetFeatures + onlySetFeatures).keys.filter { it != "parseRaw" }.forEach {
                valueGetMap.remove(it)
                valueSetMap.remove(it)
            }

            // Class.fields lists only public fields, inherited ones included. Static and final
            // fields are skipped, and so are names an accessor pair already covers.
            c.fields.forEach { field ->
                if (Modifier.isStatic(field.modifiers) || Modifier.isFinal(field.modifiers)) {
                    return@forEach
                }
                val key = field.name

                if (valueSetMap.containsKey(key) || valueGetMap.containsKey(key)) {
                    return@forEach
                }

                // The raw getter is stored even for WriteAsString fields, so their default
                // comparison uses the unconverted value.
                valueRawGetMap[key] = { parent -> field[parent] }

                val writeAs = field.getAnnotation(WriteAsString::class.java) != null
                val type: Class<*> = field.type

                if (writeAs) {
                    // Unlike the branches below, a null field value throws here instead of writing
                    // null.
                    valueGetMap[key] = { parent -> field[parent].toString() }
                }

                if (type.isPrimitive) {
                    // Primitive fields follow the same rules as primitive setters. A null input
                    // leaves the field unchanged, and NumberRange clamps the value.
                    valueSetMap[key] = { parent, any ->
                        currentParseValueForErrors = "Primitive field value $key in $c"
                        if (any != null) {
                            val annotation: NumberRange? = field.getAnnotation(NumberRange::class.java)
                            if (annotation != null) {
                                field[parent] = convertNumberTo(any, type, annotation.from, annotation.to)
                            } else {
                                field[parent] = convertNumberTo(any, type)
                            }
                        }
                    }

                    if (!writeAs) {
                        valueGetMap[key] = { parent -> field[parent] }
                    }
                } else if (String::class.java.isAssignableFrom(type)) {

                    // Any input is stored as its text, and null stays null.
                    valueSetMap[key] = { parent, any ->
                        currentParseValueForErrors = "String value $key in $c"
                        field.set(parent, any?.toString())
                    }

                    if (!writeAs) {
                        valueGetMap[key] = { parent -> field[parent] }
                    }
                } else {

                    // The value from readObject is assigned without a type check. A mismatch makes
                    // Field.set throw IllegalArgumentException, unlike the setter path, which logs
                    // and skips.
                    valueSetMap[key] = { parent, any ->
                        currentParseValueForErrors = "Value $key in $c of type $type"
                        field.set(parent, readObject(any, type))
                    }

                    if (!writeAs) {
                        valueGetMap[key] = { parent ->
                            field[parent]?.let {
                                getReader(it.javaClass).writeObject(it)
                            }
                        }
                    }
                }
            }

            // remember the default values of non required entries, so they can be skipped on writing
            if (!Modifier.isAbstract(c.modifiers)) {
                // For each property, the annotations of every same-named get/set method and of the
                // public field are gathered, then checked for Required. A method name is cut at
                // its first "$" before matching.
                valueRawGetMap.forEach { (key, getter) ->
                    var fieldKey = if (key.startsWith("get")) {
                        key.substring(3).decapitalize(Locale.ROOT)
                    } else {
                        key
                    }

                    val annotations = arrayListOf<Annotation>()
                    c.methods.forEach { method: Method ->
                        var methodFieldKey = method.name
                        if (methodFieldKey.startsWith("get") || methodFieldKey.startsWith("set")) {
                            methodFieldKey = methodFieldKey.substring(3).substringBefore("$").decapitalize(Locale.ROOT)
                        }

                        if (fieldKey == methodFieldKey) {
                            annotations += method.annotations
                        }
                    }

                    c.fields.firstOrNull { it.name == fieldKey }?.also {
                        annotations += it.annotations
                    }

                    // A new instance is built for each property, and the property's raw value on
                    // it becomes the default that writeObject compares against.
                    if (annotations.none { it is Required }) {

                        try {
                            val instance: T = try {
                                c.newInstance()
                            } catch (e: Exception) {
                                e.printStackTrace()
                                // This returns from init itself, not just this property, so no
                                // further defaults are recorded for the class. The getter and
                                // setter tables built earlier stay in place.
                                return
                            }

                            valueDefaultMap[fieldKey] = getter(instance)
                        } catch (e: InvocationTargetException) {
                            // Exceptions thrown by a getter on the fresh instance are printed
                            // unless their class is exactly y_2. Either way no default is stored,
                            // so that property is always written.
                            if (e.targetException.javaClass != y_2::class.java) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
        }

        /**
         * A static fromValue(Map) declared on this class itself takes precedence, because
         * getDeclaredMethod ignores inherited methods. Otherwise a no-argument instance receives
         * each entry in map iteration order.
         */
        fun readObjectMap(hashMap: Map<String, Any>): T {
            return try {
                val ocf = c.getDeclaredMethod("fromValue", Map::class.java)
                @Suppress("UNCHECKED_CAST")
                ocf.invoke(null, hashMap) as T
            } catch (e: NoSuchMethodException) {
                try {
                    val inst = c.newInstance()
                    hashMap.forEach {
                        setValue(inst, it.key, it.value)
                    }
                    inst
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Any failure in the fallback path is printed, then rethrown as a
                    // RuntimeException without a message. Failures inside fromValue, other than a
                    // missing method, propagate as they are.
                    throw RuntimeException()
                }
            }
        }

        /**
         * Builds a no-argument instance and passes the raw data to the "parseRaw" setter. That
         * setter converts the data by parseRaw's parameter type, just as other setters do. Any
         * failure, including a missing parseRaw entry, is logged and gives null.
         */
        fun readRaw(any: Any?): Any? {
            if (any == null) {
                return null
            }

            return try {
                val newInstance = c.newInstance()
                valueSetMap["parseRaw"]!!.invoke(newInstance, any)
                newInstance
            } catch (e: Exception) {
                Log.i("Tag", "${e.message} ${e.stackTrace}")
                null
            }
        }

        /**
         * Keys with no setter, including those pruned in init, are logged with debug info and
         * ignored, so unknown entries never stop a read.
         */
        fun setValue(instance: T, id: String, any: Any?) {
            val value = valueSetMap[id]

            if (value == null) {
                Log.e(
                    "ExampleConfigLoader",
                    "Configuration contains unsupported value $id in $instance: \n" +
                        DebugInfo
                            .describe()
                )
            } else {
                value(instance, any)
            }
        }

        /**
         * Checks run in order, and the first match wins. Strings and WriteAsString classes become
         * text, writeRaw takes precedence over the rest, and arrays and lists become lists of
         * recursively written elements. Boxed numbers are normalized to this reader's type, enums
         * become their names, and anything else becomes a property map.
         */
        fun writeObject(instance: Any?): Any? {
            if (instance == null) {
                return null
            }

            @Suppress("UNCHECKED_CAST")
            return when {
                String::class.java.isAssignableFrom(c) -> instance.toString()
                c.getAnnotation(WriteAsString::class.java) != null -> instance.toString()
                hasWriter -> writeRaw(instance as T?)
                // Array.get boxes primitive elements, so an int array becomes a list of Integer
                // values, each written through the Integer reader.
                c.isArray -> (0 until java.lang.reflect.Array.getLength(instance)).map { java.lang.reflect.Array.get(instance, it) }.map {
                    if (it == null) {
                        null
                    } else {
                        getReader(it.javaClass).writeObject(it)
                    }
                }
                List::class.java.isAssignableFrom(c) -> (instance as List<*>).map {
                    if (it == null) {
                        null
                    } else {
                        getReader(it.javaClass).writeObject(it)
                    }
                }
                c.simpleName.toLowerCase(Locale.ROOT) in PRIMITIVE_NAMES -> convertNumberTo(instance, c)
                c.isPrimitive -> instance
                instance is Enum<*> -> instance.name
                else -> {
                    LinkedHashMap<String, Any?>().also { map ->
                        valueGetMap.forEach { (key, getter) ->
                            if (valueDefaultMap.containsKey(key) && valueDefaultMap[key] == valueRawGetMap[key]?.invoke(instance as T)) {
                                return@forEach
                            }

                            map[key] = getter(instance as T)
                        }
                    }
                }
            }
        }

        /**
         * Serializes the result of the class's writeRaw() through the reader for its runtime
         * class. It is only called when hasWriter is set, since otherwise the raw getter lookup
         * fails.
         */
        fun writeRaw(instance: T?): Any? {
            if (instance == null) {
                return null
            }

            val writeRawByteArray = valueRawGetMap["writeRaw"]!!
            val any = writeRawByteArray(instance)

            return if (any == null) {
                null
            } else {
                getReader(any.javaClass).writeObject(any)
            }
        }

        companion object {

            /**
             * Method names readParsableTypes accepts as parsers. Their order does not matter,
             * because the choice depends on the declaring class.
             */
            private val PARSE_METHODS = arrayOf("parse", "forValue", "parseRaw")

            /**
             * Lowercased simple names treated as numeric or boolean types. "integer" lets the
             * boxed Integer match here too, and most other wrappers share their primitive's name.
             */
            private val PRIMITIVE_NAMES = arrayListOf(
                "int",
                "integer",
                "float",
                "double",
                "long",
                "short",
                "byte",
                "char",
                "boolean"
            )
        }
    }

    /**
     * Builds a new, uncached reader on every call. FileMapper.getReader adds the caching.
     */
    class ObjectMapper {
        fun <T> reader(c: Class<T>): ObjectReader<T> {
            return ObjectReader(c)
        }
    }
}
