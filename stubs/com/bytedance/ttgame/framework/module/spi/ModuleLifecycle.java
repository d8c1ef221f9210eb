package com.bytedance.ttgame.framework.module.spi;

import game.base.ModuleContext;

/**
 * Stand-in for the host's module lifecycle: the host calls onInit on each module it loads.
 */
public interface ModuleLifecycle {
    void onInit(ModuleContext moduleContext);
}
