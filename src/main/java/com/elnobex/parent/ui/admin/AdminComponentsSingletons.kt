package com.elnobex.parent.ui.admin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.ComposeCompilerApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Composable lambdas of AdminComponents, created once and shared by every recomposition.
// (named so as not to clash with the compiler-made ComposableSingletons$AdminComponentsKt)
@OptIn(ComposeCompilerApi::class)
@Suppress("UNCHECKED_CAST")
object AdminComponentsSingletons {
  /**
   * "Cancel" label for a RowScope slot. With no fontSize given, the Text keeps the surrounding
   * text style.
   */
  internal val cancelLabel: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
      key = 182205465,
      tracked = false,
      block = @Composable fun RowScope.() {
          Text(
              text = "취소"
          )
      }
  ) as Function3<RowScope, Composer, Int, Unit>
}
