/*
 * Keeps the editor's undo and redo histories as two static stacks shared across the process, plus
 * a flag and an optional listener. addAction records an action and empties the redo stack,
 * undoAction moves the top action to the redo stack and sets didUndo, and redoAction moves it
 * back. saveUndoRedo and loadUndoRedo store both stacks as JSON arrays, bottom first, so a save
 * followed by a load restores the same order.
 */
package com.soltador.brandee.utils;

import android.util.Log;

import com.soltador.brandee.model.vo.ActionVO;
import com.soltador.brandee.view.activity.LogoEditorActivity;
import com.soltador.common.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UndoRedoUtil {

    protected static UndoRedoUpdateListener updateListener;
    /**
     * undoAction sets this flag and the next addAction clears it and drops its own action, so
     * exactly one action after an undo goes unrecorded.
     */
    public static boolean didUndo;

    public final static Stack<ActionVO> actionListUndo = new Stack<ActionVO>();
    public final static Stack<ActionVO> actionListRedo = new Stack<ActionVO>();

    public interface UndoRedoUpdateListener {
        public void OnRefreshUndoRedo();
    }

    public static void clearAllActions() {
        actionListRedo.clear();
        actionListUndo.clear();
    }

    /**
     * The data-changed flag is set on every call, even when the action is then dropped. The ad
     * counter rises for every action past the didUndo check, including no-ops rejected below.
     */
    public static void addAction(ActionVO actionVO) {

        LogoEditorActivity.isDataChanged = true;

        if (didUndo) {
            didUndo = false;
            return;
        }

        Logger.print("Add Action: " + actionVO);
        LogoEditorActivity.adCount += 1;

        try {
            // An action whose new value equals its old value is a no-op and is not recorded. If
            // newValue is null while oldValue is not, equals throws, and the catch drops that
            // action too.
            if (actionVO.oldValue != null && actionVO.newValue.equals(actionVO.oldValue)) {
                return;
            }
        } catch (Exception e) {
            return;
        }

        actionListUndo.push(actionVO);
        // A new action invalidates everything that could have been redone.
        actionListRedo.clear();

        if (updateListener != null) {
            updateListener.OnRefreshUndoRedo();
        }

    }

    public static ActionVO redoAction() {

        ActionVO actionVO = null;
        if (actionListRedo.size() > 0) {
            actionVO = actionListRedo.pop();
            actionListUndo.push(actionVO);
            Logger.print("Redo: " + actionVO);
            if (updateListener != null) {
                updateListener.OnRefreshUndoRedo();
            }
        }

        return actionVO;
    }

    /**
     * Unlike redoAction, this does not notify the listener. When the undo stack is empty, it
     * returns null and leaves didUndo untouched.
     */
    public static ActionVO undoAction() {

        ActionVO actionVO = null;
        if (actionListUndo.size() > 0) {
            didUndo = true;
            actionVO = actionListUndo.pop();
            actionListRedo.push(actionVO);
            Logger.print("Undo: " + actionVO);
        }

        return actionVO;
    }

    public static boolean hasUndoAction() {
        return actionListUndo.size() > 0;
    }

    public static boolean hasRedoAction() {
        return actionListRedo.size() > 0;
    }

    public static void setUndoRedoUpdateListener(UndoRedoUpdateListener UndoRedoUpdateListener) {
        updateListener = UndoRedoUpdateListener;
    }

    public static boolean saveUndoRedo(File saveLocation) {

        boolean status = false;

        try {

            JSONArray undoList = new JSONArray();

            // Iterating a Stack runs from bottom to top, so the oldest action comes first in each
            // array.
            for (ActionVO actionVO : actionListUndo) {
                undoList.put(actionVO.getJSONObject());
            }

            JSONArray redoList = new JSONArray();

            for (ActionVO actionVO : actionListRedo) {
                redoList.put(actionVO.getJSONObject());
            }

            JSONObject rootObject = new JSONObject();

            rootObject.put("redoData", redoList);

            rootObject.put("undoData", undoList);

            Log.d("Before Save ", rootObject.toString());

            FileWriter file = new FileWriter(saveLocation);

            file.write(rootObject.toString());
            file.close();

            status = true;

        } catch (IOException e) {

            Logger.print(e);
        } catch (JSONException e) {
            Logger.print(e);
        } catch (Exception e) {
            Logger.print(e);
        }

        return status;
    }

    /**
     * Lines are joined without separators before parsing; a read error is logged and leaves both
     * stacks unchanged.
     */
    public static void loadUndoRedo(File saveLocation) {

        try {

            BufferedReader bufferedReader;

            bufferedReader = new BufferedReader(new FileReader(saveLocation));

            String line;
            StringBuilder stringBuilder = new StringBuilder();

            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            bufferedReader.close();

            String content = stringBuilder.toString();

            loadUndoRedo(content);

        } catch (Exception e) {
            Logger.print(e);
        }

    }

    /**
     * Malformed JSON is printed and leaves both stacks unchanged.
     */
    public static void loadUndoRedo(String content) {

        try {
            loadUndoRedo(new JSONObject(content));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void loadUndoRedo(JSONObject rootObject) {

        try {
            Logger.print("loadUndoRedo : " + rootObject.toString());

            // Both stacks are cleared first, so a missing key leaves that stack empty, and a
            // failure part-way keeps only the actions read so far.
            actionListUndo.clear();
            actionListRedo.clear();
            JSONArray jArray;

            if (rootObject.has("redoData")) {

                jArray = rootObject.getJSONArray("redoData");
                for (int i = 0; i < jArray.length(); i++) {
                    // add appends at the top, so adding in array order rebuilds each stack with
                    // its saved top back on top.
                    actionListRedo.add(new ActionVO(jArray.getJSONObject(i)));
                }
            }

            if (rootObject.has("undoData")) {

                jArray = rootObject.getJSONArray("undoData");
                for (int i = 0; i < jArray.length(); i++) {
                    actionListUndo.add(new ActionVO(jArray.getJSONObject(i)));
                }
            }

        } catch (Exception e) {
            Logger.print(e);
        }

    }

}
