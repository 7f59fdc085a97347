package com.pax.invoicing.data.user;

import java.util.List;

public interface OperatorService {
    //查找所有操作员
    public List<OperatorEntity> findAll();

    //查找已设置密码和手势密码的操作员
    public List<OperatorEntity> findAllWithPassword();

    public OperatorEntity findByName(String userName);

    public boolean insert(OperatorEntity bizEntity);

    public boolean update(OperatorEntity bizEntity);

    /**
     * Inserts or updates, depending on whether the user name already exists.
     */
    public boolean save(OperatorEntity bizEntity);

    /**
     * Deletes the operator of the entity's user name; false when there is none.
     */
    public boolean delete(OperatorEntity bizEntity);

}
