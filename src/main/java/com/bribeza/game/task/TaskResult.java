/*
 * Mutable Task whose fields start as unsuccessful, with no result and no message, and with
 * DefaultErrorCode.CODE as the error code until set.
 */
package com.bribeza.game.task;

public class TaskResult<TResult> extends Task<TResult> {

    //任务完成标志
    private boolean successful = false;

    //任务结果数据
    private TResult result = null;

    //错误码
    private int errorCode = com.bribeza.game.network.constants.DefaultErrorCode.CODE;

    //简要的异常信息
    private String msg = null;

    @Override
    public boolean isSuccessful() {
        return successful;
    }

    /**
     * The success flag and the error code are set independently, and nothing keeps them
     * consistent; requestInstall decides success from the error code alone.
     */
    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    @Override
    public TResult getResult() {
        return result;
    }

    @Override
    public void setResult(TResult result) {
        this.result = result;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
