/*
 * Renders a screen for choosing a message parameter: it sends the view model a load event once,
 * shows a text field whose edits go back as search events, and lists the parameters from the
 * collected UI state. A choice leaves through onParameterSelected, either by tapping a list item
 * or by pressing back, where typed text takes precedence over the stored selection. A local flag
 * puts the text field into its error state when back is pressed with blank or space-led text. Any
 * edit or clear resets that flag. Scrolling the list calls onHideKeyBoard.
 */
package com.jalberix.wialon.presentation.notifications.flow.type.paraminmessage.paraminmessageselection

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.compose.component.appbar.AppBar
import com.jalberix.wialon.presentation.compose.component.progressindicator.AppCircularProgressIndicator
import com.jalberix.wialon.presentation.compose.component.spacer.AppSpacerVertical
import com.jalberix.wialon.presentation.compose.component.textfield.AppTextField
import com.jalberix.wialon.presentation.compose.ui.ColorBackgroundApp
import com.jalberix.wialon.presentation.compose.ui.ColorTextDefault
import com.jalberix.wialon.presentation.compose.ui.dimenPaddingLarge
import com.jalberix.wialon.presentation.compose.ui.dimenSpaceExtraLarge
import com.jalberix.wialon.presentation.compose.ui.dimenSpaceSmall
import com.jalberix.wialon.presentation.compose.ui.dimenTextNormal
import com.jalberix.wialon.presentation.compose.ui.WialonTypography
import com.jalberix.wialon.presentation.notifications.flow.type.component.ItemParameter

@Composable
fun ParamInMessageSelectionScreen(
    viewModel: ParamInMessageSelectionViewModel,
    onParameterSelected: (String) -> Unit,
    onHideKeyBoard: () -> Unit
) {
    // collectAsState makes each new uiState emission recompose the screen, and every read below
    // goes through uiState.value so it sees the latest state.
    val uiState = viewModel.uiState.collectAsState()
    val scaffoldState = rememberScaffoldState()
    // Held only in this composition, not in the view model. It starts true, so no error shows
    // until back is pressed with invalid text.
    val searchTextValid = remember { mutableStateOf(true) }

    // Hides the keyboard as soon as the list starts scrolling
    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            override fun onPreScroll(
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                // Runs on every pre-scroll pass, not only the first, so onHideKeyBoard can fire
                // many times per gesture. Returning Offset.Zero consumes nothing, so the list
                // still scrolls normally.
                onHideKeyBoard()
                return Offset.Zero
            }
        }
    }

    // Keyed on Unit, so the load event is sent once when the screen enters the composition and not
    // again on recomposition.
    LaunchedEffect(Unit) { viewModel.handleUiEvent(ParamInMessageSelectionUiEvent.LoadParameters) }

    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            AppBar(
                title = stringResource(R.string.parameter),
                navigationIcon = Icons.Filled.ArrowBack,
                elevation = 0.dp,
                onNavigateBack = {
                    with(uiState.value) {
                        // Non-empty typed text is preferred over selectedParameter. For example,
                        // "speed" is reported as is, while " speed" sets the error flag and
                        // reports nothing, so the screen stays open.
                        if (searchText.isNotEmpty()) {
                            // isBlank rejects whitespace-only text and startsWith(" ") rejects a
                            // leading space. Text led by other whitespace but holding other
                            // characters, such as a tab before a name, passes both checks.
                            if (searchText.isBlank() || searchText.startsWith(" ")) {
                                searchTextValid.value = false
                            } else {
                                onParameterSelected(searchText)
                            }
                        } else {
                            // With empty search text, the stored selectedParameter is reported, or
                            // an empty string when none is set. Either way back always reports a
                            // value in this branch.
                            if (selectedParameter.isNotEmpty()) {
                                onParameterSelected(selectedParameter)
                            } else onParameterSelected("")
                        }

                    }
                }
            )
        },
        backgroundColor = ColorBackgroundApp,
        content = {
            val padding = it
            Column(
                modifier = Modifier
                    .padding(padding)
                    .background(ColorBackgroundApp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                AppSpacerVertical(height = dimenSpaceExtraLarge)
                // Both onValueChange and onClear reset the error flag before sending the text to
                // the view model, so the error state lasts only until the user changes the text.
                AppTextField(
                    label = stringResource(R.string.enter_parameter_name),
                    value = uiState.value.searchText,
                    onValueChange = {
                        searchTextValid.value = true
                        viewModel.handleUiEvent(
                            ParamInMessageSelectionUiEvent.EnterSearchText(
                                it
                            )
                        )
                    },
                    isError = !searchTextValid.value,
                    onClear = {
                        searchTextValid.value = true
                        viewModel.handleUiEvent(ParamInMessageSelectionUiEvent.EnterSearchText(""))
                    }
                )
                // The recommendation heading and its spacer appear only when there is at least one
                // parameter to list.
                if (uiState.value.parameters.isNotEmpty()) {
                    Text(
                        modifier = Modifier.padding(start = dimenPaddingLarge, end = dimenPaddingLarge),
                        text = stringResource(id = R.string.recomendation_parameters),
                        fontWeight = FontWeight.Medium,
                        style = WialonTypography.body1
                    )
                    AppSpacerVertical(height = dimenSpaceSmall)
                }
                LazyColumn(
                    modifier = Modifier.nestedScroll(nestedScrollConnection)
                ) {
                    // Each row receives the whole UI state along with its parameter. A tap hides
                    // the keyboard and then reports the parameter directly, bypassing the
                    // search-text checks used on back.
                    items(uiState.value.parameters) { parameter ->
                        ItemParameter(
                            parameter = parameter,
                            uiState = uiState.value,
                            onClick = {
                                onHideKeyBoard()
                                onParameterSelected(parameter)
                            }
                        )
                    }
                }

            }
            if (uiState.value.isLoading) AppCircularProgressIndicator()
            if (uiState.value.parameters.isEmpty()) {
                // Drawn after the column in the same content slot, so the message overlays the
                // screen whenever the list is empty. That includes while loading, when it appears
                // together with the progress indicator.
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text(
                        text = stringResource(id = R.string.no_parameters_in_list),
                        color = ColorTextDefault,
                        fontSize = dimenTextNormal,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            }
        }
    )
}
