/*
 * Passes the country this row was bound with to the adapter's onItemClick callback when the row is
 * tapped.
 */
package app.country.picker

import android.view.View
import com.video.chat.storage.country.Countries.Country

class CountryClickListener(private val adapter: CountryListAdapter, private val country: Country) : View.OnClickListener {

    override fun onClick(view: View?) {
        adapter.onItemClick.invoke(country)
    }
}
