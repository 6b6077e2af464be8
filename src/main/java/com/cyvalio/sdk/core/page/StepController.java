package com.cyvalio.sdk.core.page;

/**
 * 分步流程（如绑定的第 1 步、第 2 步）的控制者类型；持有者目前只保存引用，未调用任何方法。
 */
public interface StepController {
}
