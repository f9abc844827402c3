/*
 * Lists installed apps in a RecyclerView and lets the user tap each one to cycle its immersive
 * mode. Apps pass through three lists: every app added, the subset allowed by the app-type
 * preferences, and the visible subset after the search filter. addItem feeds apps in one at a
 * time, onComplete rebuilds the type-filtered list, and the Filter searches only within that list.
 * A tap saves the next immersive state through TrayUtils and updates the row icon. The four state
 * icons are shared through the companion object.
 */
package com.dalsanix.imm.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dalsanix.imm.R
import com.dalsanix.imm.events.PurchaseProEvent
import com.dalsanix.imm.listeners.QueryApps
import com.dalsanix.imm.model.AppModel
import com.dalsanix.imm.util.TrayUtils
import com.dalsanix.imm.util.Utils
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

class ApplicationsAdapter(val ctx: Context?) :
    RecyclerView.Adapter<ApplicationsAdapter.AppViewHolder>(), Filterable {

    /**
     * Every app passed to addItem; it is only added to and is the source each time applyAppTypes
     * rebuilds the other lists.
     */
    private val appListUnfiltered: MutableList<AppModel> = CopyOnWriteArrayList()
    /**
     * Apps whose type is allowed by the current preferences; it is replaced only by applyAppTypes.
     */
    private var appListSystemFiltered: MutableList<AppModel> = CopyOnWriteArrayList()
    /**
     * The rows actually shown; the filter, binding, clicks and item count all read this list.
     */
    private var appListFiltered: MutableList<AppModel> = CopyOnWriteArrayList()

    init {
        // ctx!! throws if the adapter is built with a null context. The icons are stored in the
        // companion object, so each new adapter reloads the icons shared by every instance.
        full = ContextCompat.getDrawable(ctx!!, R.drawable.im_full_holo_half)!!
        nav = ContextCompat.getDrawable(ctx, R.drawable.im_nav_holo_half)!!
        none = ContextCompat.getDrawable(ctx, R.drawable.im_none_holo_half)!!
        top = ContextCompat.getDrawable(ctx, R.drawable.im_status_holo_half)!!
    }


    override fun getFilter(): Filter {

        return object : Filter() {

            /*
             The filter's action method. This is where you would do all the work of
             filtering the supplied data. It is invoked by filter(), on a worker
            thread, with the value passed to filter(). You can perform the filtering
             operation synchronously, since you are already on a worker thread.
            */
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val filterString: String = charSequence.toString()
                // An empty query shows a new list of every type-allowed app, so the list the UI
                // reads is never emptied here.
                if (filterString.isEmpty()) {

                    appListFiltered = CopyOnWriteArrayList(appListSystemFiltered)

                } else {
                    // Results go into a new list and are assigned only at the end, so the shown
                    // list is not changed while the loop runs.
                    val itemsFiltered: MutableList<AppModel> = ArrayList()
                    try {
                        for (appModel in appListSystemFiltered) {

                            // Matching ignores case and checks both package and name; for example
                            // the query "CAM" lowercases to "cam" and matches an app named
                            // "Camera".
                            if (appModel.appPackage.toLowerCase(Locale.getDefault())
                                    .contains(filterString.toLowerCase(Locale.getDefault()))
                                || appModel.appName.toLowerCase(Locale.getDefault())
                                    .contains(filterString.toLowerCase(Locale.getDefault()))
                            ) {
                                itemsFiltered.add(appModel)
                            }
                        }

                        appListFiltered = itemsFiltered
                    } catch (e: Exception) {
                        // After an exception the visible list keeps its previous contents.
                        e.printStackTrace()
                    }

                }

                val filterResults = FilterResults()


                // Carries the same list reference that was just assigned on the worker thread.
                filterResults.values = appListFiltered
                return filterResults
            }

            override fun publishResults(
                charSequence: CharSequence,
                filterResults: FilterResults
            ) {
                // The cast is unchecked; it reassigns the list on the UI thread before the
                // RecyclerView is told to redraw.
                appListFiltered = filterResults.values as MutableList<AppModel>
                notifyDataSetChanged()
            }
        }
    }



    /**
     * With no apps added yet, it returns a new empty list and leaves every list as it is.
     * Otherwise it rebuilds the type-filtered list from all apps, then clears and refills the
     * visible list in place so it matches.
     */
    fun applyAppTypes(): List<AppModel> {
        if (appListUnfiltered.size != 0) {
            appListSystemFiltered = CopyOnWriteArrayList()
            for (appModel in appListUnfiltered) {
                addItemIfNeeded(appModel, appListSystemFiltered)
            }
            appListFiltered.clear()
            appListFiltered.addAll(appListSystemFiltered)
            return appListSystemFiltered
        }
        return ArrayList()
    }

    /**
     * USER apps are always added; SYSTEM, SIGNED_SYSTEM and PRIVILEGED apps only when their
     * preference key is true; any other type is never added.
     */
    private fun addItemIfNeeded(item: AppModel, list: MutableList<AppModel>) {
        if (item.type === QueryApps.AppType.USER) {
            list.add(item)
        } else if (item.type === QueryApps.AppType.SYSTEM) {
            if (TrayUtils.getAppType("key_system")) {
                list.add(item)
            }
        } else if (item.type === QueryApps.AppType.SIGNED_SYSTEM) {
            if (TrayUtils.getAppType("key_system_signed")) {

                list.add(item)
            }
        } else if (item.type == QueryApps.AppType.PRIVILEGED) {
            if (TrayUtils.getAppType("key_privileged")) {
                list.add(item)
            }
        }
    }

    /**
     * Re-applies the app-type preferences to all added apps and redraws.
     */
    fun onComplete() {
        applyAppTypes()
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AppViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.app_item, parent, false)
        return AppViewHolder(view)
    }

    /**
     * The app is checked against the type preferences and added straight to the visible list; the
     * type-filtered list is only rebuilt by applyAppTypes.
     */
    fun addItem(item: AppModel) {
        appListUnfiltered.add(item)
        addItemIfNeeded(item, appListFiltered)
        notifyDataSetChanged()
    }

    inner class AppViewHolder(v: View) : RecyclerView.ViewHolder(v), View.OnClickListener {
        var textPackage: String? = null
        var textName: TextView
        var imageView: ImageView
        var stateImage: ImageView

        init {
            textName = v.findViewById(R.id.text_name)
            imageView = v.findViewById(R.id.image_item)
            stateImage = v.findViewById(R.id.state_image)
            v.setOnClickListener(this)
        }



        override fun onClick(view: View) {
            // When the grace period is over and pro was not bought, a PurchaseProEvent is posted
            // and the app's state is left unchanged.
            if (TrayUtils.isOutOfTimeGrace() && !TrayUtils.isProPurchased()) {
                EventBus.getDefault().post(PurchaseProEvent())
                return
            }

            try {
                // If the holder has no position, bindingAdapterPosition is -1, the index throws,
                // and the catch below ignores the tap.
                val appModel = appListFiltered[bindingAdapterPosition]

                var immersiveState: TrayUtils.AppImmersiveState =
                    TrayUtils.getAppKey(appModel.appPackage).next()

                // The status-bar-only state needs write access and the ultra service; skip it otherwise
                if (immersiveState === TrayUtils.AppImmersiveState.TOP &&
                    (!Utils.checkWriteEnabled(view.context) || TrayUtils.getServiceType() != TrayUtils.ServiceType.ULTRA)
                ) {
                    // Moves one state further when TOP is not allowed.
                    immersiveState = immersiveState.next()
                }


                // The icon is updated before the new state is saved for this package.
                handleImmersiveState(stateImage, immersiveState)
                TrayUtils.resetAppKey(appModel.appPackage, immersiveState)
            } catch (ignored: Exception) {
            }
        }

    }



    /**
     * Each of the four states maps to one shared drawable, so the row icon always reflects a saved
     * or chosen state.
     */
    private fun handleImmersiveState(im: ImageView, state: TrayUtils.AppImmersiveState) {
        when (state) {
            TrayUtils.AppImmersiveState.NONE -> im.setImageDrawable(none)
            TrayUtils.AppImmersiveState.BOTTOM -> im.setImageDrawable(nav)
            TrayUtils.AppImmersiveState.BOTH -> im.setImageDrawable(full)
            TrayUtils.AppImmersiveState.TOP -> im.setImageDrawable(top)
        }
    }

    override fun onBindViewHolder(
        holder: AppViewHolder, position: Int
    ) {
        try {
            val appModel = appListFiltered[position]
            holder.textName.text = appModel.appName
            holder.textPackage = appModel.appPackage
            val ai = appModel.ai
            // Icons are loaded from ApplicationInfo at bind time; any failure leaves the row
            // partly bound because the catch ignores it.
            val drawable: Drawable = ai.loadIcon(ctx!!.packageManager)
            holder.imageView.setImageDrawable(drawable)

            // The saved state is read again on each bind, so rows show the latest stored value
            // after scrolling.
            val appKey = TrayUtils.getAppKey(appListFiltered[position].appPackage)
            handleImmersiveState(holder.stateImage, appKey)

        } catch (ignored: Exception) {
        }
    }

    override fun getItemCount(): Int {
        return appListFiltered.size
    }

    companion object {
        private lateinit var full: Drawable
        private lateinit var nav: Drawable
        private lateinit var none: Drawable
        private lateinit var top: Drawable
    }



}
