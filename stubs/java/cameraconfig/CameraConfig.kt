// Stand-in for the camera module's modes as the camera screen names them: the facing and flash
// modes are the camera settings' own (camera/), the scene mode is the camera's.
package cameraconfig

typealias CameraFacing = camera.CameraFacing

typealias FlashMode = camera.FlashMode

enum class SceneMode { AUTO, HDR }
