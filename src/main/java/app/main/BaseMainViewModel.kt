package app.main

import q4.c_2

/**
 * MainViewModel extends this, and its reduced state stream is rendered through MainView.render.
 */
abstract class BaseMainViewModel : c_2<MainView, MainViewState>()
