/*
 * Handles operator lookups and changes by converting between OperatorEntity and the stored
 * Operator with DataUtils.convertTo, then handing the result to the injected OperatorDao. Every
 * public method first injects the dao field again from the application's DaoComponent, so the
 * field is never read before that call. Conversion errors are printed and become false, null or a
 * skipped list item instead of being thrown. save chooses between update and dao.save by looking
 * the operator up by user name.
 */
package com.pax.invoicing.data.user;

import com.pax.invoicing.MainAppliction;
import com.pax.invoicing.data.OperatorVisitor;
import com.pax.invoicing.db.DaoComponent;
import com.pax.invoicing.operator.Operator;
import com.pax.invoicing.operator.OperatorDao;
import com.pax.invoicing.util.DataUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class OperatorServiceImpl extends OperatorVisitor implements OperatorService{
    /**
     * Package-private so that OperatorServiceMembersInjector can assign it. It stays null until
     * injectInto runs.
     */
    @Inject
    OperatorDao dao;

    @Override
    public void injectInto(DaoComponent daoComponent) {
        daoComponent.inject(this);
    }

    @Override
    public boolean save(OperatorEntity entity) {
        injectInto(MainAppliction.getInstance().daoComponent);
        //入参不能为空
        if (entity == null) {
            return false;
        }
        //对象是否存在,存在则update,不存在则insert
        OperatorEntity temp = findByName(entity.getUserName());
        if (temp != null) {
            entity.setUserId(temp.getUserId());
            return update(entity);
        } else {
            Operator bean = null;
            try {
              bean = DataUtils.convertTo(entity, Operator.class);
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
            }

            // bean stays null only when convertTo threw, so the caller gets false instead of an
            // exception.
            if (bean != null) {
                return dao.save(bean);
            }
            return false;
        }
    }

    @Override
    public boolean insert(OperatorEntity entity) {
        injectInto(MainAppliction.getInstance().daoComponent);
        //入参不能为空
        if (entity == null) {
            return false;
        }
        Operator bean = null;
        try {
          bean = DataUtils.convertTo(entity, Operator.class);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException | InstantiationException e) {
          e.printStackTrace();
        }
        if (bean != null) {
            return dao.insert(bean);
        }
        return false;
    }

    @Override
    public boolean update(OperatorEntity entity) {
        injectInto(MainAppliction.getInstance().daoComponent);
        //入参不能为空
        if (entity == null || entity.getUserId() == 0) {
            return false;
        }
        Operator bean = null;
        try {
            bean = DataUtils.convertTo(entity, Operator.class);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }
        if (bean != null) {
            return dao.update(bean);
        }
        return false;
    }

    @Override
    public List<OperatorEntity> findAll() {
        injectInto(MainAppliction.getInstance().daoComponent);
        List<Operator> beans = dao.findAll();
        // The list is built here, so a null or empty dao result gives an empty list, never null.
        List<OperatorEntity> entities = new ArrayList<>();
        if (beans != null && beans.size() > 0) {
          OperatorEntity temp;
            for (Operator bean : beans) {
                // An operator that fails to convert is left out, and the loop goes on with the
                // rest.
                try {
                    temp = DataUtils.convertTo(bean, OperatorEntity.class);
                    entities.add(temp);
                } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException | InstantiationException e) {
                    e.printStackTrace();
                }
            }
        }
        return entities;
    }

    @Override
    public  OperatorEntity findByName(String name) {
        injectInto(MainAppliction.getInstance().daoComponent);
        // Null or empty names return null without reaching the dao.
        if (name == null || name.length() <= 0) {
            return null;
        }
        Operator bean = dao.findByName(name);
        if (bean != null) {
            try {
                return DataUtils.convertTo(bean, OperatorEntity.class);
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public List<OperatorEntity> findAllWithPassword() {
        injectInto(MainAppliction.getInstance().daoComponent);
        List<Operator> beans = dao.findAll();
        List<OperatorEntity> entities = new ArrayList<>();
        if (beans != null && beans.size() > 0) {
          OperatorEntity temp;
            for(Operator bean : beans){
                try {
                    temp = DataUtils.convertTo(bean, OperatorEntity.class);
                    // An operator is kept only when its password and gesture password are both
                    // non-null and non-empty. An operator with just one of them set is skipped.
                    if (temp.getPassword() != null && !temp.getPassword().isEmpty() &&
                        temp.getGesturePwd() != null && !temp.getGesturePwd().isEmpty()) {
                        entities.add(temp);
                    }
                } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException | InstantiationException e) {
                    e.printStackTrace();
                }
            }
        }
        return entities;
    }

    @Override
    public boolean delete(OperatorEntity entity) {
        injectInto(MainAppliction.getInstance().daoComponent);
        // Only the user name is used. The stored row is fetched by name and that bean is deleted,
        // not the argument, so userId plays no part.
        if (entity == null || entity.getUserName() == null) {
            return false;
        }
        Operator bean = dao.findByName(entity.getUserName());
        // Short-circuiting keeps dao.delete from being called when no operator has this name.
        return bean != null && dao.delete(bean);
    }
}
