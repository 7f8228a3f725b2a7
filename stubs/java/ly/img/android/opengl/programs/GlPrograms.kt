// The editor SDK's GL programs under their other package name (stand-ins in programs/).
package ly.img.android.opengl.programs

typealias GlProgramShapeDraw = programs.GlProgramShapeDraw
