// The names the configuration sections give the editor SDK's frame layout types (FrameConfig.kt).
package frame

typealias NativeTileMode = FrameTileMode
typealias NativeLayoutMode = FrameLayoutMode
typealias NativeImageGroup = FrameImageGroup
