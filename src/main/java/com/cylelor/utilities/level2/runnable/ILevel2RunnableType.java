package com.cylelor.utilities.level2.runnable;

/**
 * Level2数据请求类型的接口。
 */
public interface ILevel2RunnableType {
    
}
