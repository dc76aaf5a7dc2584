/*
 * Defines paged queen loading, loading the tabs, and reading the last tabs loaded.
 */
package app.queens2

import app.model.queen.Queen
import app.model.queen.QueenTab

interface QueensRepository {

    suspend fun loadQueens(page: Int): List<Queen>

    suspend fun loadQueensGroup(): List<QueenTab>

    fun getQueensGroups(): List<QueenTab>

}
