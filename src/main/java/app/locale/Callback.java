package app.locale;

/**
* Receives a result together with an int context value.
**/
public interface Callback
{
  public void onEvent (Result result,int operationContext);
}
