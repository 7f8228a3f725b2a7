// Stand-ins for the editor SDK's serializer annotations read by FileMapper and ConfigLoader.
package ly.img.android.serializer._3.type

/** Inclusive range a number read from a file or configuration must lie in. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_SETTER, AnnotationTarget.FIELD)
annotation class NumberRange(val from: Double, val to: Double)

/** A property that is written even when it holds its default value. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER, AnnotationTarget.FIELD)
annotation class Required

/** A value (or a whole class) that is written as its text form. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.FIELD)
annotation class WriteAsString
