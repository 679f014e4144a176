/*
 * Groups the image path, JSON path and undo/redo JSON path of one saved logo with a lock flag, as
 * a bean with no checks.
 */
package com.soltador.brandee.model.vo;

public class SavedLogoVO {
    /**
     * Package-private and uninitialized: the paths start null and isLocked starts false.
     */
    String ImagePath;
    String JsonPath;
    String UndoRedoJsonPath;
    boolean isLocked;

    public String getUndoRedoJsonPath() {
        return UndoRedoJsonPath;
    }

    public void setUndoRedoJsonPath(String undoRedoJsonPath) {
        UndoRedoJsonPath = undoRedoJsonPath;
    }

    public String getJsonPath() {
        return JsonPath;
    }

    public void setJsonPath(String jsonPath) {
        JsonPath = jsonPath;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }
}
