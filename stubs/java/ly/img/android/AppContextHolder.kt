// Stand-in name: the application-context holder, pointed at AppContext.
package ly.img.android

typealias AppContextHolder = AppContext
