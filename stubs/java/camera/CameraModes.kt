// Stand-ins for the camera's facing and flash modes.
package camera

enum class CameraFacing { BACK, FRONT }

enum class FlashMode { AUTO, ON, OFF }
