/*
 * Supplies the composable content for two home tabs from a HomeFlowNode: classId 0 shows the
 * preferences root screen, and any other value shows the profile screen. Each branch runs the
 * matching presenter from the node, wraps the node's callback navigation methods in remembered
 * function references, and passes them with the given modifier to the view. The profile branch
 * also stores the presenter's event sink on the node, which HomeFlowNodeExternalSyntheticLambda5
 * later uses to send a refresh.
 */
package io.element.android.features.home.impl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import io.element.android.call.ui.CallStageKtExternalSyntheticLambda1
import io.element.android.features.preferences.impl.root.PreferencesRootView
import io.element.android.features.preferences.impl.user.profile.TuBodyProfileView

/**
 * state is handed to HomeFlowNodeExternalSyntheticLambda9, whose cases 0 and 5 cast its value to
 * HomeState, so it must hold a HomeState whenever those back actions run.
 */
class HomeFlowNodeExternalSyntheticLambda3(
  private val node: HomeFlowNode,
  private val state: MutableState<Any?>,
  private val classId: Int,
) : @androidx.compose.runtime.Composable (Modifier) -> Unit {
  @Suppress("UNCHECKED_CAST")
  @Composable
  override fun invoke(modifier: Modifier) {
    when (classId) {
      0 -> {
        // The presenter is run on each composition of this branch, so the view gets its latest
        // state.
        val state1 = node.preferencesRootPresenter.present()
        val callback1 = node.callback
        // Each reference is remembered under its callback, so the same function object is reused
        // across recompositions until node.callback changes, which keeps the view's parameters
        // stable.
        val function =
          remember(callback1) {
            callback1::navigateToGeneralSettings
          }
        val callback2 = node.callback
        val function1 =
          remember(callback2) {
            callback2::navigateToNotificationSettings
          }
        val callback3 = node.callback
        val function2 =
          remember(callback3) {
            callback3::navigateToAppearance
          }
        val callback4 = node.callback
        val function3 =
          remember(callback4) {
            callback4::navigateToLockScreenSettings
          }
        val callback5 = node.callback
        val function4 =
          remember(callback5) {
            callback5::navigateToActiveDevices
          }
        val callback6 = node.callback
        val function5 =
          remember(callback6) {
            callback6::navigateToBlockedUsers
          }
        val callback7 = node.callback
        val function6 =
          remember(callback7) {
            callback7::navigateToPrivacySettings
          }
        val callback8 = node.callback
        val function7 =
          remember(callback8) {
            callback8::navigateToAdminPanel
          }
        val callback9 = node.callback
        val function8 =
          remember(callback9) {
            callback9::navigateToPromoCodes
          }
        val callback10 = node.callback
        val function9 =
          remember(callback10) {
            callback10::navigateToUpdate
          }
        val callback11 = node.callback
        val function10 =
          remember(callback11) {
            callback11::navigateToDeveloperSettings
          }
        val callback12 = node.callback
        val function11 =
          remember(callback12) {
            callback12::navigateToAccountsManagement
          }
        val callback13 = node.callback
        val function12 =
          remember(callback13) {
            callback13::navigateToAccountDeactivation
          }
        // Built with case 0 of HomeFlowNodeExternalSyntheticLambda9: when invoked it sends
        // SelectHomeNavigationBarItem(Chats) through the HomeState held in state, taking the user
        // to the chats tab.
        val o16 =
          remember(state) { HomeFlowNodeExternalSyntheticLambda9(0, state) as () -> Unit }
        // Arguments are positional, so their order must match the view's parameter list; the
        // callbacks for about, analytics, location, linking a device and sign-out are passed as
        // new references on each composition rather than remembered.
        PreferencesRootView(
          state1,
          o16,
          function,
          function1,
          function2,
          function3,
          function10,
          function11,
          function12,
          modifier,
          function4,
          null,
          function5,
          function6,
          function7,
          function8,
          false,
          function9,
          96.dp,
          Color.Transparent,
          node.callback::navigateToAbout,
          node.callback::navigateToAnalytics,
          node.callback::navigateToLocationSettings,
          node.callback::navigateToLinkNewDevice,
          node.callback::navigateToSignOut,
        )
      }
      else -> {
        val state1 = node.tuBodyProfilePresenter.present()
        // Replaced on every composition, so the node holds the newest state's sink for
        // HomeFlowNodeExternalSyntheticLambda5 to send refreshes through.
        node.latestProfileEventSink = state1.eventSink
        val callback1 = node.callback
        val function =
          remember(callback1) {
            callback1::navigateToAvatarPreview
          }
        val callback2 = node.callback
        val function1 =
          remember(callback2) {
            callback2::navigateToProfileAnketa
          }
        val callback3 = node.callback
        val function2 =
          remember(callback3) {
            callback3::navigateToProfileAppearance
          }
        val callback4 = node.callback
        val function3 =
          remember(callback4) {
            callback4::navigateToCabinet
          }
        // Case 5 of HomeFlowNodeExternalSyntheticLambda9 acts like case 0: back selects the chats
        // tab through the current HomeState.
        val function4 =
          remember(state) { HomeFlowNodeExternalSyntheticLambda9(5, state) as () -> Unit }
        // Keyed on state1 as well as node, so the edit handler is rebuilt whenever the presenter
        // emits a new state.
        val o8 =
          remember(
            node,
            state1,
          ) {
            CallStageKtExternalSyntheticLambda1(19, node, state1)
          }
        // The back button is hidden and bottomPadding is 96.dp, the same padding the preferences
        // branch passes.
        TuBodyProfileView(
          state = state1,
          onBackClick = function4,
          openAvatarPreview = function,
          onEditProfileClick = o8,
          onAnketaClick = function1,
          modifier = modifier,
          showBackButton = false,
          bottomPadding = 96.dp,
          onAppearanceClick = function2,
          onCabinetClick = function3,
        )
      }
    }
  }
}
