package app.flow

import app.deleteaccount.intro.DeleteAccountIntroFragment
import d.h.a.a.n.d

/**
 * Plain class: equality is by identity, unlike the data-class screens here.
 */
class DeleteAccountIntro: d("DeleteAccountIntro", {
    DeleteAccountIntroFragment()
})
