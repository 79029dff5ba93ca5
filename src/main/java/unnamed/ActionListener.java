package unnamed;

/**
 * Receives the index of the item or the code of the action that was chosen.
 */
interface ActionListener {
    void onCommand(int index);
}
