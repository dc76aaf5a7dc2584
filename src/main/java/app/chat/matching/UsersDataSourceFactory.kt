/*
 * Hands the paging library a new UsersLocalDataSource on each create call, built with
 * genderFilter, which must be set first.
 */
package app.chat.matching

import androidx.paging.DataSource

class UsersDataSourceFactory : androidx.paging.DataSource.Factory<Int, MatchingItem>() {
    lateinit var genderFilter: GenderFilter

    override fun create(): DataSource<Int, MatchingItem> = UsersLocalDataSource(genderFilter)
}
