/*
 * Supplies a Koin ViewModelOwner built from the fragment's own ViewModelStore, so the view model
 * is scoped to this fragment.
 */
package app.deleteaccount.questions

import androidx.fragment.app.Fragment

class FragmentStoreLazy(private val fragment: Fragment) : () -> Any {
    override fun invoke(): Any {
        val owner = fragment
        return org.koin.androidx.viewmodel.ViewModelOwner(owner.viewModelStore, owner)
    }
}
