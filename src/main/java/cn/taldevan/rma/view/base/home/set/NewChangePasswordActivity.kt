package cn.taldevan.rma.view.base.home.set

/**
 * Declares an empty class with no members, supertype or constructor parameters.
 */
class NewChangePasswordActivity
