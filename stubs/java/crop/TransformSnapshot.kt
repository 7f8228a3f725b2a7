// Stand-in for the editor SDK's crop preset asset: a crop aspect a transform can be set to.
package crop

class TransformSnapshot(id: String, width: Int, height: Int) : AspectConfig(id, width, height)
