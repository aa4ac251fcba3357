/*
 * A bare enum; SDKAgent's supported set starts with every value.
 */
package onlysdk.framework.enumtype;

/**
 * Stand-in for the channel SDK (sign-in and billing), which is not rebuilt here: the functions an
 * agent may support.
 */
public enum AgentFuncType
{
    kAgentFuncTypeOnCreateHandle,
    kAgentFuncTypeOnStartHandle,
    kAgentFuncTypeOnRestartHandle,
    kAgentFuncTypeOnResumeHandle,
    kAgentFuncTypeOnPauseHandle,
    kAgentFuncTypeOnStopHandle,
    kAgentFuncTypeOnDestroyHandle,
    kAgentFuncTypeOnSaveInstanceStateHandle,
    kAgentFuncTypeOnActivityResultHandle,
    kAgentFuncTypeOnNewIntentHandle,
    kAgentFuncTypeOnWindowFocusChangedHandle,
    kAgentFuncTypeOnBackPressedHandle,
    kAgentFuncTypeOnConfigurationChangedHandle,
    kAgentFuncTypeGameWillNotShowInSDKRun
}
