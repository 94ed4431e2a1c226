package com.jieli.bluetooth.bean.base;

/**
 * A command that carries a parameter and gets a response with data.
 */
public abstract class CommandWithParamAndResponse<P extends BaseParameter, R extends BaseResponse> extends CommandWithParam<P> {
    private R response;

    public CommandWithParamAndResponse(int id, String name, P param) {
        super(id, name, param);
        setType(TYPE_PARAM_RESPONSE);
    }

    public R getResponse() {
        return response;
    }

    public void setResponse(R response) {
        this.response = response;
    }

    /**
     * @return a new, empty response of this command, for parseData to fill
     */
    protected abstract R createResponse();

    @Override
    public void parseData(byte[] data) {
        R r = createResponse();
        if (r != null) {
            r.parse(data == null ? new byte[0] : data);
        }
        response = r;
    }
}
