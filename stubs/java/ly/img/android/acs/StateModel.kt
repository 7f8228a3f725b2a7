// Stand-in for the camera's state-model type (e.g. the GPS location provider CameraSettings makes).
package ly.img.android.acs

interface StateModel
