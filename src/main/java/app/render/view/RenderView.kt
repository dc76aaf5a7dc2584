package app.render.view

import android.annotation.SuppressLint
import android.content.Context
import android.opengl.GLSurfaceView

@SuppressLint("ViewConstructor")
class RenderView(context: Context) : GLSurfaceView(context)
