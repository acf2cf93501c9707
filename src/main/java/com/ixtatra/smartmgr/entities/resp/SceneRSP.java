/*
 * Returns scenes and SceneExec entries as two separate lists. Nothing in this class links an exec
 * to its scene, and either list may be null when unset.
 */
package com.ixtatra.smartmgr.entities.resp;

import com.ixtatra.smartmgr.entities.db.Scene;
import com.ixtatra.smartmgr.entities.db.SceneExec;

import java.util.List;

public class SceneRSP {
    private List<Scene> scenes;
    private List<SceneExec> execs;

    public List<Scene> getScenes() {
        return scenes;
    }

    public void setScenes(List<Scene> scenes) {
        this.scenes = scenes;
    }

    public List<SceneExec> getExecs() {
        return execs;
    }

    public void setExecs(List<SceneExec> execs) {
        this.execs = execs;
    }
}
