package com.qualedex.application.ui.viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * Base of the view models kept in K3UIKit's process-wide store.
 */
public abstract class AppScopeViewModel extends ViewModel {
}
