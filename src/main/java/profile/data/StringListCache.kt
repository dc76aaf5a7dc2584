package profile.data

/**
 * Interfaz para cache de listas de strings.
 */
interface StringListCache {

    /**
     * Carga la lista de strings asociada a una clave.
     * @param key Clave que identifica la lista
     * @return Lista de strings
     */
    suspend fun loadStrings(key: String?): List<String>

    /**
     * Limpia todo el caché
     */
    fun clear()
}
