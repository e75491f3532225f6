package com.fenrebex.zhonglianyigou.bean;

import java.util.List;

/**
 * Reply whose result is a list of objects of varying kind; each element is kept as the JSON text
 * of one object and parsed by the caller into the bean it expects.
 */
public class MallResponseListBean {

    private int errcode;
    /**
     * Raw text, so a malformed element only fails when the caller parses it.
     */
    private List<String> result;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public List<String> getResult() {
        return result;
    }

    public void setResult(List<String> result) {
        this.result = result;
    }
}
