/*
 * Lists pager page kinds, each tied to its layout resource.
 */
package pager

import com.bradevik.bradevik.R

enum class PageType(val layoutRes:Int) {
    STORE(R.layout.vibes_page_store),
    CREATE(R.layout.vibes_page_create),
    LIBRARY(R.layout.vibes_page_library)
}
