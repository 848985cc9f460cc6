package app.actionmode

/**
 * Marks the object that turns appcompat action-mode callbacks (onCreateActionMode,
 * onActionItemClicked) into framework ones; the calls go to its own methods.
 */
interface ActionModeCallback
