/*
 * Shows the units of one map cluster as a tappable list and reports the choice back to the
 * controller that opened it. The caller passes the units and itself, and they are kept in args and
 * targetController. On attach, the adapter receives the units. Each way out (tapping a row,
 * tapping the dialog window, or pressing back) first calls unitSelected, with the row's id and
 * name or with null, and then leaves.
 */
package com.jalberix.wialon.presentation.map.base

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ControllerClusterItemsBinding
import com.jalberix.wialon.databinding.ItemSimpleViewBinding
import com.jalberix.wialon.presentation.model.SimpleUnitModel
import com.jalberix.wialon.presentation.support.getDimenPx

/**
 * The bounds on T mean the constructor accepts only a Controller that also implements
 * ClusterListener, so targetController can later be cast back to the listener.
 */
class ClusterController<T> : Controller where T : Controller, T : ClusterController.ClusterListener{

    interface ClusterListener {
        fun unitSelected(unitId: Long?, unitName: String = "")
    }

    private lateinit var binding:ControllerClusterItemsBinding
    private val unitsAdapter = UnitsAdapter()

    /**
     * Only the first constructor fills this; when the controller is built from a Bundle it stays
     * empty, and onAttach then pops the controller at once.
     */
    private var clusterUnits = emptyArray<SimpleUnitModel>()

    constructor(clusterUnits:Array<SimpleUnitModel>, listener: T) : super() {
        args.putParcelableArray("clusterUnits", clusterUnits as Array<out Parcelable>)
        this.clusterUnits = clusterUnits
        // From here on, the listener is reached only through targetController, with a safe cast at
        // each call.
        targetController = listener
    }

    constructor(args: Bundle) : super(args)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = ControllerClusterItemsBinding.inflate(inflater, container, false).also {
            it.dialogWindow.setOnClickListener { close() }
            it.unitsRecyclerView.apply {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(it.root.context)
                adapter = unitsAdapter
            }
        }
        return binding.root
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // An empty list offers nothing to choose, so the controller removes itself instead of
        // showing an empty dialog.
        if (clusterUnits.isEmpty()) {
            router.popController(this)
            return
        }
        unitsAdapter.setData(clusterUnits)
    }

    /**
     * Reports null so the listener knows that no unit was picked before this controller is popped.
     */
    private fun close() {
        (targetController as? ClusterListener)?.unitSelected(null)
        router.popController(this)
    }

    /**
     * Back is handled like dismissing: the listener gets null before the default back handling
     * runs.
     */
    override fun handleBack(): Boolean {
        (targetController as? ClusterListener)?.unitSelected(null)
        return super.handleBack()
    }

    inner class UnitsAdapter: RecyclerView.Adapter<UnitsAdapter.ViewHolder>() {

        var units = emptyArray<SimpleUnitModel>()

        /**
         * Replaces the whole array and redraws every row, without diffing.
         */
        fun setData(units:Array<SimpleUnitModel>) {
            this.units = units
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(ItemSimpleViewBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        override fun getItemCount(): Int = units.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(units[position])
        }

        inner class ViewHolder(private val itemsBinding: ItemSimpleViewBinding):RecyclerView.ViewHolder(itemsBinding.root){
            /**
             * The click listener is set once per holder and reads item only when clicked, so a
             * recycled holder reports the unit it was last bound to.
             */
            init {
                itemsBinding.root.setOnClickListener {
                    (targetController as? ClusterListener)?.unitSelected(item.id, item.name)
                    router.popController(this@ClusterController)
                }
            }

            lateinit var item:SimpleUnitModel

            /**
             * Must run before the row can be clicked, since item is lateinit. The icon call passes
             * the default car drawable and the list item image size along with the URL.
             */
            fun bind(item:SimpleUnitModel) {
                this.item = item
                itemsBinding.apply {
                    unitNameTextView.text = item.name
                    unitIconImageView.setUrlWithDefaultDrawable(
                        item.iconUrl,
                        R.drawable.ic_car_default,
                        itemsBinding.root.context.getDimenPx(R.dimen.default_list_item_image_size))
                }

            }
        }
    }
}
