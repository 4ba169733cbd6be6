/*
 * Holds the admin accounts screen's fixed Text labels as composable lambda instances, each built
 * once when the object initialises. Text field labels use the no-receiver Composer-and-Int shape,
 * while button labels add a RowScope receiver in front. The unchecked cast exposes each instance
 * under the shape its slot expects. None of them capture any value, so each call draws the same
 * Korean text at 12.sp or 11.sp.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.ComposeCompilerApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.unit.sp

// Composable lambdas of AdminAccountsScreen, created once and shared by every recomposition.
// (named so as not to clash with the compiler-made ComposableSingletons$AdminAccountsScreenKt)
@OptIn(ComposeCompilerApi::class)
@Suppress("UNCHECKED_CAST")
object AdminAccountsScreenSingletons {
  /**
   * Label for the search field, reading "Search by ID or name". tracked is false because this val
   * is never reassigned and its block reads no state that could change.
   */
  internal val searchFieldLabel: Function2<Composer, Int, Unit> = composableLambdaInstance(
      key = -460748547,
      tracked = false,
      block = @Composable fun() {
          // fontSize is set on each Text rather than taken from a shared style, so changing one
          // label's size leaves the others as they are.
          Text(
              text = "아이디 또는 이름 검색",
              fontSize = 12.sp
          )
      }
  ) as Function2<Composer, Int, Unit>
  /**
   * Label "Initial password", with the same no-receiver shape as searchFieldLabel.
   */
  internal val initialPasswordFieldLabel: Function2<Composer, Int, Unit> = composableLambdaInstance(
      key = 176603128,
      tracked = false,
      block = @Composable fun() {
          Text(
              text = "초기 비밀번호",
              fontSize = 12.sp
          )
      }
  ) as Function2<Composer, Int, Unit>
  /**
   * Button content reading "ID". Its RowScope receiver matches a RowScope content lambda, so the
   * Function3 carries the receiver, the Composer and the Int.
   */
  internal val loginIdButtonLabel: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
      key = -322816650,
      tracked = false,
      block = @Composable fun RowScope.() {
          Text(
              text = "아이디",
              fontSize = 12.sp
          )
      }
  ) as Function3<RowScope, Composer, Int, Unit>
  /**
   * Button content reading "Password", the RowScope counterpart of loginIdButtonLabel.
   */
  internal val passwordButtonLabel: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
      key = -1022899105,
      tracked = false,
      block = @Composable fun RowScope.() {
          Text(
              text = "비밀번호",
              fontSize = 12.sp
          )
      }
  ) as Function3<RowScope, Composer, Int, Unit>
  /**
   * "New ID" here and "New password" in newPasswordFieldLabel use 11.sp, one step below the 12.sp of the other
   * labels.
   */
  internal val newLoginIdFieldLabel: Function2<Composer, Int, Unit> = composableLambdaInstance(
      key = -2127639647,
      tracked = false,
      block = @Composable fun() {
          Text(
              text = "새 아이디",
              fontSize = 11.sp
          )
      }
  ) as Function2<Composer, Int, Unit>
  /**
   * changeLoginIdLabel and changePasswordLabel both show "Change" but have distinct keys, so each stays its own group
   * in the composition.
   */
  internal val changeLoginIdLabel: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
      key = -901479157,
      tracked = false,
      block = @Composable fun RowScope.() {
          Text(
              text = "변경",
              fontSize = 12.sp
          )
      }
  ) as Function3<RowScope, Composer, Int, Unit>
  internal val newPasswordFieldLabel: Function2<Composer, Int, Unit> = composableLambdaInstance(
      key = -1995066806,
      tracked = false,
      block = @Composable fun() {
          Text(
              text = "새 비밀번호",
              fontSize = 11.sp
          )
      }
  ) as Function2<Composer, Int, Unit>
  internal val changePasswordLabel: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
      key = -475875020,
      tracked = false,
      block = @Composable fun RowScope.() {
          Text(
              text = "변경",
              fontSize = 12.sp
          )
      }
  ) as Function3<RowScope, Composer, Int, Unit>
  /**
   * Button content reading "Link", with the same RowScope shape and 12.sp size as the other button
   * labels.
   */
  internal val linkChildLabel: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
      key = 1752419352,
      tracked = false,
      block = @Composable fun RowScope.() {
          Text(
              text = "연결",
              fontSize = 12.sp
          )
      }
  ) as Function3<RowScope, Composer, Int, Unit>
}
