package com.cylelor.utilities.level2.handler.render;

public abstract class RenderData implements IRenderData {
    /**
     * Fixed at construction, so a payload cannot change its clear decision later.
     */
    private final boolean isClear;

    /**
     * If needed to clear data from GridView cache, please set the <code>isClear</code>
     * @param isClear Whether or not to clear the cache.
     */
    protected RenderData(boolean isClear) {
        this.isClear = isClear;
    }

    /**
     * Judge whether the data should be cleared .
     * @return Whether the data should be cleared.
     */
    @Override
    public boolean isClearData() {
        return isClear;
    }
}
