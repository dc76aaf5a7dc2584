/*
 * Lists every country from Countries.countryNames, sorted by name, using one CountryItemUi per
 * row. The radio button is checked on the row that equals selectedCountry. Taps go through
 * CountryClickListener to onItemClick, which does nothing until a caller assigns it.
 */
package app.country.picker

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.views.loadCircleImageDefaults
import com.video.chat.storage.country.Countries
import com.video.chat.storage.country.Countries.Country
import org.jetbrains.anko.AnkoContext
import java.util.Locale

class CountryListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The default selection is the entry keyed "US". If that key is missing, the value is null and
     * no row shows as checked.
     */
    private var selectedCountry: Country? = Countries.countryNames["US"]
    private val countries = Countries.countryNames.map { it.value }.sortedWith(CountryNameComparator())
    var onItemClick: (Country) -> Unit = { }

    /**
     * A mutable copy of the sorted list. Row count and binding both read from this list, not from
     * countries.
     */
    private var visibleCountries: MutableList<Country> = countries.toMutableList()

    override fun getItemCount() = visibleCountries.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as CountryViewHolder
        val country = visibleCountries[position]
        val selected = country == selectedCountry
        vh.itemUi.countryName.text = country.name
        // The flag URL is picturesUrl plus the upper-cased code plus ".png". For example, code
        // "de" gives picturesUrl + "DE.png".
        vh.itemUi.countryIcon.loadCircleImageDefaults(Countries.picturesUrl + country.code?.toUpperCase(Locale.ROOT) + ".png")
        vh.itemUi.selectedView.isChecked = selected
        // A new listener is attached on every bind, so a recycled row always reports the country
        // it is showing now.
        vh.itemUi.root.setOnClickListener(CountryClickListener(this, country))

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemUi = CountryItemUi()
        // attachToParent is false because RecyclerView adds the row to the parent itself.
        itemUi.createView(AnkoContext.create(parent.context, parent, false))
        return CountryViewHolder(itemUi)
    }

    class CountryViewHolder(val itemUi: CountryItemUi) : RecyclerView.ViewHolder(itemUi.root)


    class CountryNameComparator : Comparator<Country> {

        override fun compare(first: Country, second: Country): Int {
            // Orders countries by name using its natural compareTo ordering.
            return compareValues(first.name, second.name)
        }

    }
}
