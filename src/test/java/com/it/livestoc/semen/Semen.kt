package com.it.livestoc.semen

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.host.AppDriver

/** What the bull and semen tests do as a user would. */
object Semen {

    /** The view [id] inside row [position] of the list [listId] on the current screen, scrolled into view. */
    fun inRow(app: AppDriver, listId: String, position: Int, id: String): View {
        val top = app.top!!
        val list = top.findViewById<RecyclerView>(top.resources.getIdentifier(listId, "id", top.packageName))
        list.scrollToPosition(position)
        app.run(100)
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        return row.findViewById(top.resources.getIdentifier(id, "id", top.packageName))
    }
}
