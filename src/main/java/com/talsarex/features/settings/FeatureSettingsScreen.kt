package com.talsarex.features.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.settings.ui.SettingsContentLambda

/**
 * The page of FeatureSettingsActivity: the feature settings of app.settings.ui in their theme;
 * back closes the activity and the BigBang entry opens the BigBang settings.
 */
@Composable
fun FeatureSettingsScreen(activity: FeatureSettingsActivity) {
    val content = remember(activity) { SettingsContentLambda(activity, 1) }
    content()
}
