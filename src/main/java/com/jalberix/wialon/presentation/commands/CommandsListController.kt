/*
 * Shows the commands available for a set of unit ids and lets the user send one or open its form.
 * The ids are kept in the args Bundle so the Bundle constructor can rebuild the controller. On a
 * new view state, the presenter loads the commands and hands them back through updatedCommands
 * into the adapter. Tapping a row either opens a form through the presenter or sends the command
 * at once; sending shows the progress bar until showSuccessDialog or showErrorDialog hides it.
 * Rows whose command is unavailable for some units list those units and open NotSupportedDialog
 * from an icon.
 */
package com.jalberix.wialon.presentation.commands

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ControllerCommandsBinding
import com.jalberix.wialon.databinding.ItemCommandBinding
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.support.gone
import com.jalberix.wialon.presentation.support.invisible
import com.jalberix.wialon.presentation.support.setOnClickWithDebounceListener
import com.jalberix.wialon.presentation.support.visible

class CommandsListController(val unitId: LongArray) : BaseViewStateController<CommandsListContract.ContractView, CommandsListContract.Presenter, CommandsListState>(), CommandsListContract.ContractView {

  /**
   * Used when the controller is rebuilt from saved args; a missing array becomes an empty one
   * rather than null.
   */
  constructor(args: Bundle) : this(args.getLongArray(ARG_UNIT_ID) ?: LongArray(0))

  init {
    // Both constructors end here, so onNewViewStateInstance can always read the ids back from
    // args.
    args.putLongArray(ARG_UNIT_ID, unitId)
  }

  private lateinit var binding: ControllerCommandsBinding
  /**
   * Created once per controller, so rows already set stay in it until setData replaces them.
   */
  private val commandsAdapter = CommandsAdapter()

  override fun createPresenter(): CommandsListContract.Presenter = component.getCommandsListPresenter()

  override fun createViewState() = CommandsListState()

  /**
   * The list is requested only for a new view state, using the ids stored in args.
   */
  override fun onNewViewStateInstance() {
    val ls = args.getLongArray(ARG_UNIT_ID) ?: LongArray(0)
    presenter.getCommands(ls)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
    binding = ControllerCommandsBinding.inflate(inflater, container, false)
    binding.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
    val recyclerView = binding.recyclerView
    recyclerView.setHasFixedSize(true)
    recyclerView.layoutManager = LinearLayoutManager(binding.root.context)
    recyclerView.adapter = commandsAdapter
    return binding.root
  }

  /**
   * Left empty, so a restored view state does not trigger another load.
   */
  override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {}

  override fun updatedCommands(commands: List<CommandItemModel>) {
    commandsAdapter.setData(commands)
  }

  /**
   * Passes command.ids, which the mapper has already narrowed to units that support the command.
   */
  fun showCommand(command: CommandItemModel) {
    presenter.showCommand(command.ids, command.name)
  }

  /** A command without a form is sent at once, with its preset parameters. */
  fun startCommand(command: CommandItemModel) {
    // Shown here and hidden only by showSuccessDialog or showErrorDialog.
    binding.progressBar.visible()
    presenter.startCommand(command.ids, command.name, command.params)
  }

  fun showNotSupportedDialog(notSupportedUnits: List<AppUnit>) {
    router.pushController(
        RouterTransaction.with(NotSupportedDialog(notSupportedUnits))
            .pushChangeHandler(FadeChangeHandler(false))
            .popChangeHandler(FadeChangeHandler(true)))
  }

  /**
   * Appends a separator after every name except the last. For units A and B this gives the prefix
   * string followed by "A, B"; one unit gets no comma, and an empty list leaves only the prefix.
   */
  private fun formatList(notAvailableFor: List<AppUnit>): String {
    return with(StringBuilder(resources!!.getString(R.string.not_available_for))) {
      notAvailableFor.forEachIndexed { i: Int, unit: AppUnit ->
        append(unit.name)
        if (i < notAvailableFor.size - 1) append(", ")
      }
      toString()
    }
  }

  override fun showSuccessDialog() {
    // The result can arrive when no view is attached; returning early skips the progress bar and
    // the alert.
    if (view == null) return
    binding.progressBar.gone()
    val message = resources!!.getString(R.string.commands_sent_success)
    showMessageAlert(message)
  }

  override fun showErrorDialog() {
    // Same guard as in showSuccessDialog, for a failed send.
    if (view == null) return
    binding.progressBar.gone()
    val message = resources!!.getString(R.string.commands_error_common)
    showErrorAlert(message)
  }

  inner class CommandsAdapter : RecyclerView.Adapter<CommandsAdapter.ViewHolder>() {

    private val commands = mutableListOf<CommandItemModel>()

    /**
     * Replaces the whole list and redraws every row, with no per-item diffing.
     */
    fun setData(commands: List<CommandItemModel>) {
      this.commands.clear()
      this.commands.addAll(commands)
      notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
      val binding = ItemCommandBinding.inflate(LayoutInflater.from(parent.context), parent, false)
      return ViewHolder(binding)
    }

    override fun getItemCount() = commands.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
      holder.bind(commands[position])
    }

    inner class ViewHolder(private val itemBinding: ItemCommandBinding) : RecyclerView.ViewHolder(itemBinding.root) {

      /**
       * Assigned in bind before the row can be tapped; the listener set once in init reads it, so
       * a recycled holder acts on whichever command it holds now.
       */
      lateinit var command: CommandItemModel

      init {
        itemBinding.root.setOnClickWithDebounceListener {
          // Rows with form fields open the form; all others are sent at once with their preset
          // params.
          if (command.hasParams) showCommand(command) else startCommand(command)
        }
      }

      fun bind(command: CommandItemModel) {
        this.command = command
        // Holders are recycled, so a row without restrictions hides the previous row's text and
        // icon.
        if (command.notAvailableFor.isNotEmpty()) {
          itemBinding.notSupportedForTextView.text = formatList(command.notAvailableFor)
          itemBinding.notSupportedForTextView.visible()
          itemBinding.notSupportedImageView.visible()
          itemBinding.notSupportedImageView.setOnClickListener {
            showNotSupportedDialog(command.notAvailableFor)
          }
        } else {
          itemBinding.notSupportedForTextView.gone()
          itemBinding.notSupportedImageView.gone()
          itemBinding.notSupportedImageView.setOnClickListener(null)
        }
        itemBinding.commandTextView.text = command.name
        // invisible, unlike gone, still reserves the arrow's space in the row.
        if (command.hasParams) {
          itemBinding.arrowImageView.visible()
        } else {
          itemBinding.arrowImageView.invisible()
        }
      }
    }
  }

  companion object {
    private const val ARG_UNIT_ID = ".arg_unit_id"
  }
}
