/*
 * Declares ProcurementManager, a class with no fields or methods.
 */
package cn.taldevan.rma.business.procurement

class ProcurementManager {

}
