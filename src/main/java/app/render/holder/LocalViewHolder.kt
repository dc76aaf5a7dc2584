package app.render.holder

import app.video.remote.CameraRenderer
import app.render.view.RenderView

data class LocalViewHolder(val view: RenderView?, val renderer: CameraRenderer?)
