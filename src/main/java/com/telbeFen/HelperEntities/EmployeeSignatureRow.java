package com.telbeFen.HelperEntities;

import com.telbeFen.Database.Employee;
import com.telbeFen.Database.Signature;

/**
 * One row of the signature list: an employee and the signature found for the period, or null when
 * the employee has not signed.
 */
public class EmployeeSignatureRow {

    private Employee employee;
    private Signature signature;

    public Employee getEmployee() {
        return employee;
    }

    public void setEmployee(Employee employee) {
        this.employee = employee;
    }

    public Signature getSignature() {
        return signature;
    }

    public void setSignature(Signature signature) {
        this.signature = signature;
    }
}
