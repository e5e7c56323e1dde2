package com.cyvafen.pesa.domain.main

interface Navigator {
    /**
     * clearStack defaults to false. payload is nullable, so destinations must accept null.
     */
    fun goTo(apiResponseName: String, payload: Any?, clearStack: Boolean = false)

    fun setCurrentStack(index: Int);

    /**
     * Both setCurrentStack and goToRoot select a stack by Int index.
     */
    fun goToRoot(index: Int);

    /**
     * @return `true` if this method navigated back, `false` otherwise
     */
    fun goBack(): Boolean
}
