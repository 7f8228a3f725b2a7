package rendering

/** The one render request (render.RenderRequest). */
typealias RenderRequest = render.RenderRequest
