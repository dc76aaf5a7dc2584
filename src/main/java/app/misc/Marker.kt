package app.misc

class Marker
