/*
 * Declares an empty abstract base class with no members or behavior.
 */
package cn.taldevan.rma.view.base

abstract class BaseUI {


}
